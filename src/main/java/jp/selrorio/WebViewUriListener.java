/*
 * On each received URI, asks the AdWebView to handle it, ends the loading state, and shows the
 * fallback when handling fails.
 */
package jp.selrorio;

import android.net.Uri;
import android.view.View;

class WebViewUriListener implements AdUriListener {
    final AdWebView webView;

    WebViewUriListener(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public void onUriReceived(Uri uri) {
        boolean handled = webView.handleUri(uri);
        // Loading is cleared whether or not the URI was handled.
        webView.loadingView.setVisibility(View.INVISIBLE);
        webView.isLoading = false;
        // Shown only for URIs that handleUri rejects.
        if (!handled) {
            webView.showFallback();
        }
    }
}
