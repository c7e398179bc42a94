/*
 * An ad image view that carries two drawable callbacks built around itself. setImage only swaps
 * the drawable, while showImage also makes the view visible and can fade it in.
 */
package jp.selrorio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import jp.ad.view.image.DrawableCallback;

/** An ad image: set as it loads, or shown (fading in) once loaded. */
public class AdImageView extends ImageView {

    final DrawableCallback loadCallback = new AdImageLoadCallback(this);
    final DrawableCallback showCallback = new AdImageShowCallback(this);

    public AdImageView(Context context) {
        super(context);
    }

    static void setImage(AdImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /**
     * With fade, alpha goes from 0 to 1 over 300 ms after the view is already visible, so the
     * image appears without a jump.
     */
    static void showImage(AdImageView view, Drawable drawable, boolean fade) {
        view.setImageDrawable(drawable);
        view.setVisibility(VISIBLE);
        if (fade) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
    }
}
