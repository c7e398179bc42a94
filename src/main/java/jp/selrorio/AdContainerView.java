package jp.selrorio;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class AdContainerView extends RelativeLayout implements AdRequest {
    protected AdViewAdapter adDelegate;

    /** Registers a listener for ad results. */
    public void setAdListener(AdListener listener) {
        if (adDelegate != null) adDelegate.addAdListener(listener);
    }

    /**
     * Constructor.
     *
     * @param context A {@link Context} object.
     */
    public AdContainerView(Context context) {
        super(context);
        // adDelegate stays null if createAdapter returns no provider.
        adDelegate = null;
        initAdView();
    }

    protected void initAdView() {
        AdProvider adapter = createAdapter();
        if (adapter != null) {
            // Settings are applied before the view is created so that the view is built with them.
            adapter.setSettings(getAdSettings().getSettings());
            adDelegate = adapter.createAdView(getContext());
            View v = adDelegate.getView();
            if (v != null) {
                // The ad view fills the whole container.
                RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                v.setLayoutParams(lp);
                addView(v);
            }
        }
    }

    protected AdConfig getAdSettings() {
        return AdConfig.getInstance();
    }

    public void removeAdListener(AdListener listener) {
        if (adDelegate != null) adDelegate.removeAdListener(listener);
    }

    protected AdProvider createAdapter() {
        // In the layout editor a preview provider is used instead of the configured one.
        if (isInEditMode()) {
            return new PreviewAdProvider();
        } else {
            AdConfig settings = getAdSettings();
            return settings.getProvider(getContext());
        }
    }

    protected AdWebView getAdView() {
        // Gives null when there is no delegate or its view is not an AdWebView. The setters below
        // then do nothing.
        View view = adDelegate == null ? null : adDelegate.getView();
        if (view != null && (view instanceof AdWebView)) {
            return (AdWebView) view;
        } else {
            return null;
        }
    }

    /**
     * Destroys the underlying ad view.
     */
    public void destroyAd() {
        if (adDelegate != null) adDelegate.destroy();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The provider is looked up on every visibility change; it is the one the container made
        // its ad with. It resumes on VISIBLE and pauses on INVISIBLE or GONE.
        AdProvider adapter = createAdapter();
        if (adapter != null) {
            if (visibility == VISIBLE) {
                adapter.resume();
            } else {
                adapter.pause();
            }
        }
    }

    /**
     * Set your GAP publisher ID.
     *
     * @param gapPublisherID your GAP publisher ID
     */
    public void setGapPublisherID(String gapPublisherID) {
        AdWebView adView = getAdView();
        if (adView != null) {
            adView.setGapPublisherID(gapPublisherID);
        }
    }

    /**
     * Set the keywords for ad requests.
     *
     * @param keywords the keywords
     */
    public void setKeywords(String keywords) {
        AdWebView adView = getAdView();
        if (adView != null) {
            adView.setKeywords(keywords);
        }
    }


    /**
     * Set your publisher ID
     *
     * @param publisherID your publisher ID
     */
    public void setPublisherID(String publisherID) {
        AdWebView adView = getAdView();
        if (adView != null) {
            adView.setPublisherID(publisherID);
        }
    }

}
