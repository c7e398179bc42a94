/*
 * Creates one AdWebView per createAdView call, using the "url" setting. It keeps only the latest
 * view, so resume and pause reach that one and earlier views are no longer tracked.
 */
package jp.selrorio;

import android.content.Context;

import java.util.HashMap;

/** Builds the web ad views, and pauses and resumes them. */
public class AdProvider {

    static final AdProvider instance = new AdProvider();
    /**
     * Starts empty, so until setSettings supplies a map the view gets a null address and its
     * request fails.
     */
    private HashMap<String, String> settings = new HashMap<String, String>();
    private AdWebView webView;

    public void setSettings(HashMap<String, String> settings) {
        this.settings = settings;
    }

    public AdViewAdapter createAdView(Context context) {
        webView = new AdWebView(context, settings.get("url"));
        return new AdViewHolder(webView);
    }

    public void resume() {
        if (webView != null) webView.onResume();
    }

    public void pause() {
        if (webView != null) webView.onPause();
    }
}
