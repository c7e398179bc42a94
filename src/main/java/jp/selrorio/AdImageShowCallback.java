/*
 * Shows a loaded drawable on the AdImageView given at construction, through AdImageView.showImage.
 */
package jp.selrorio;

import android.graphics.drawable.Drawable;

import jp.ad.view.image.DrawableCallback;

class AdImageShowCallback implements DrawableCallback {
    final AdImageView imageView;

    AdImageShowCallback(AdImageView adImageView) {
        imageView = adImageView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String str) {
        // A null drawable leaves the view unchanged; the string argument is unused.
        if (drawable != null) {
            AdImageView.showImage(imageView, drawable, true);
        }
    }
}
