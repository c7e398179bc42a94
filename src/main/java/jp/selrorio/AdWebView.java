package jp.selrorio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the ad network's page for the publisher ID and keywords, and tells its listener whether
 * it came. A tapped link opens outside; loadingView shows until then.
 */
public class AdWebView extends WebView {

    AdRequest2 currentRequest;
    AdListener2 listener;
    View loadingView;
    boolean isLoading;

    private final String adUrl;
    private String gapPublisherID, publisherID, keywords;
    private final AdListener2 resultListener = new WebViewAdListener(this);
    private final AdUriListener uriListener = new WebViewUriListener(this);

    public AdWebView(Context context, String adUrl) {
        super(context);
        this.adUrl = adUrl;
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(INVISIBLE);
        addView(loadingView);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isLoading && currentRequest != null) resultListener.onReceiveAd(currentRequest);
                isLoading = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isLoading = false;
                if (currentRequest != null) resultListener.onFailedToReceiveAd(currentRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadingView.setVisibility(VISIBLE);
                isLoading = true;
                uriListener.onUriReceived(Uri.parse(url));
                return true;
            }
        });
    }

    public void setAdListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void setGapPublisherID(String id) {
        gapPublisherID = id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /** Requests an ad for this publisher. */
    public void setPublisherID(String id) {
        publisherID = id;
        currentRequest = getParent() instanceof AdRequest2 ? (AdRequest2) getParent() : null;
        if (adUrl == null) {
            resultListener.onFailedToReceiveAd(currentRequest);
            return;
        }
        Uri.Builder uri = Uri.parse(adUrl).buildUpon().appendQueryParameter("pid", publisherID);
        if (gapPublisherID != null) uri.appendQueryParameter("gap", gapPublisherID);
        if (keywords != null) uri.appendQueryParameter("keywords", keywords);
        loadUrl(uri.build().toString());
    }

    /** Opens the link outside; false when nothing can. */
    boolean handleUri(Uri uri) {
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** After a link nothing could open: the ad again. */
    void showFallback() {
        setPublisherID(publisherID);
    }

    void log(String message) {
        Log.d("AdWebView", message);
    }

    public void release() {
        destroy();
    }
}
