// Stand-in for nend's listener.
package net.nend.android;

public interface NendAdListener {
	void onFailedToReceiveAd(NendAdView view);

	void onReceiveAd(NendAdView view);
}
