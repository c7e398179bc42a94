/*
 * Relays ad results from an AdWebView to that view's own listener, logging the pending request and
 * then clearing it.
 */
package jp.selrorio;

class WebViewAdListener implements AdListener {
    final AdWebView webView;

    WebViewAdListener(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public void onReceiveAd(AdRequest adRequest) {
        webView.log("onReceiveAd adRequest = " + webView.currentRequest);
        webView.listener.onReceiveAd(adRequest);
        // Cleared after forwarding, so the request is still set while the listener runs.
        webView.currentRequest = null;
    }

    @Override
    public void onFailedToReceiveAd(AdRequest adRequest) {
        webView.log("onFailedToReceiveAd adRequest = " + webView.currentRequest);
        webView.listener.onFailedToReceiveAd(adRequest);
        webView.currentRequest = null;
    }
}
