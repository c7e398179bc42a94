/*
 * Routes each loaded drawable into the AdImageView given at construction, through
 * AdImageView.setImage.
 */
package jp.selrorio;

import android.graphics.drawable.Drawable;

import jp.ad.view.image.DrawableCallback;

class AdImageLoadCallback implements DrawableCallback {
    final AdImageView imageView;

    AdImageLoadCallback(AdImageView adImageView) {
        imageView = adImageView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String str) {
        // Null drawables are passed on too.
        AdImageView.setImage(imageView, drawable);
    }
}
