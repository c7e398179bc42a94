/*
 * Fetches the ad network's page on a background thread, then, back on the main thread, loads it
 * into this view and reports success or failure through resultListener. setPublisherID drives the
 * request. It records the parent as currentRequest when that parent is an AdRequest, builds the
 * address from adUrl with pid, gap and keywords, and keeps isLoading true until the result is
 * posted. Links tapped in the page go to uriListener instead of being loaded, with loadingView
 * shown, and showFallback repeats the last request.
 */
package jp.selrorio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.selrorio.core.util.ScreenUtil;

/**
 * Shows the ad network's page for the publisher ID and keywords, and tells its listener whether
 * it came. A tapped link opens outside; loadingView shows until then.
 */
public class AdWebView extends WebView {

    AdRequest currentRequest;
    AdListener listener;
    /**
     * A progress bar added as a child, hidden until a link is tapped.
     */
    View loadingView;
    boolean isLoading;

    private final String adUrl;
    private String gapPublisherID, publisherID, keywords;
    private final AdListener resultListener = new WebViewAdListener(this);
    private final AdUriListener uriListener = new WebViewUriListener(this);

    public AdWebView(Context context, String adUrl) {
        super(context);
        this.adUrl = adUrl;
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(INVISIBLE);
        addView(loadingView);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadingView.setVisibility(VISIBLE);
                isLoading = true;
                uriListener.onUriReceived(Uri.parse(url));
                // Returning true keeps the WebView from navigating to the link itself.
                return true;
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Read only when setPublisherID builds the address, so this and the keywords must be set
     * first.
     */
    public void setGapPublisherID(String id) {
        gapPublisherID = id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /** Requests an ad for this publisher: the network's page, shown when it has one. */
    public void setPublisherID(String id) {
        publisherID = id;
        // When the parent is not an AdRequest, listeners receive null.
        currentRequest = getParent() instanceof AdRequest ? (AdRequest) getParent() : null;
        // Without an address the failure is reported at once, on the calling thread, and isLoading
        // is left unchanged.
        if (adUrl == null) {
            resultListener.onFailedToReceiveAd(currentRequest);
            return;
        }
        Uri.Builder uri = Uri.parse(adUrl).buildUpon().appendQueryParameter("pid", publisherID);
        if (gapPublisherID != null) uri.appendQueryParameter("gap", gapPublisherID);
        if (keywords != null) uri.appendQueryParameter("keywords", keywords);
        final String url = uri.build().toString();
        isLoading = true;
        // Each call starts its own thread, so overlapping calls each post a result.
        new Thread(new Runnable() {
            public void run() {
                final String page = fetch(url);
                // Posted to the main looper because loading the page and calling the listeners
                // must happen on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        isLoading = false;
                        if (page == null) {
                            resultListener.onFailedToReceiveAd(currentRequest);
                        } else {
                            // The request address serves as the base URL, so relative links in the
                            // page resolve against it.
                            loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
                            resultListener.onReceiveAd(currentRequest);
                        }
                    }
                });
            }
        }).start();
    }

    /** The page at the address, or null when there is none. */
    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            String page = ScreenUtil.readStream(connection.getInputStream());
            // A non-200 status, an empty page and an I/O error all return null, which the caller
            // treats as no ad.
            return page == null || page.length() == 0 ? null : page;
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens the link outside; false when nothing can. */
    boolean handleUri(Uri uri) {
        try {
            // NEW_TASK lets the start succeed from a context that is not an activity.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** After a link nothing could open: the ad again. */
    void showFallback() {
        // Uses the current gap and keywords, and the parent as it stands now.
        setPublisherID(publisherID);
    }

    void log(String message) {
        Log.d("AdWebView", message);
    }

    public void release() {
        destroy();
    }
}
