// Stand-in for mediba's listener (an ad service that can't be had here).
package mediba.ad.sdk.android.openx;

public abstract class MasAdListener {
	public MasAdListener() {
	}

	public abstract void onFailedToReceiveAd();
}
