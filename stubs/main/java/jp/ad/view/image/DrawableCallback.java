// Stand-in for the image loader's callback that jp.selrorio's image view uses.
package jp.ad.view.image;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onDrawableLoaded(Drawable drawable, String url);
}
