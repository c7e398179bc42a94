/*
 * Adapts an AdWebView, relaying its ad events via HolderAdListener and releasing it on destroy.
 */
package jp.selrorio;

import android.view.View;
import android.view.ViewParent;

public class AdViewHolder extends AdViewAdapter {
    /**
     * Constructor
     *
     * @param view An {@link AdWebView} object.
     */

    public AdViewHolder(View view) {
        // Any view that is not an AdWebView fails this cast.
        super(view);
        ((AdWebView) super.view).setAdListener(
                new HolderAdListener(this));
    }

    @Override
    public void destroy() {
        ((AdWebView) view).release();
    }

    protected AdContainerView getContainer() {
        // Null when detached or not inside an AdContainerView.
        ViewParent parent = view.getParent();
        return parent instanceof AdContainerView ?
                (AdContainerView) parent : null;
    }
}
