package jp.selrorio;

import android.net.Uri;

class WebViewUriListener implements AdUriListener {
    final AdWebView webView;

    WebViewUriListener(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public void onUriReceived(Uri uri) {
        boolean handled = webView.handleUri(uri);
        // 4 is View.INVISIBLE. Loading is cleared whether or not the URI was handled.
        webView.loadingView.setVisibility(4);
        webView.isLoading = false;
        if (!handled) {
            // The fallback appears only when handleUri returns false.
            webView.showFallback();
        }
    }
}
