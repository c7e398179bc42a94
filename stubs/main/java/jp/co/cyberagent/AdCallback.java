// Stand-in for amoad's callback (an ad service that can't be had here).
package jp.co.cyberagent;

public interface AdCallback {
	void didFailToReceiveAdWithError();

	void didReceiveEmptyAd();

	void didReceiveAd();
}
