// Stand-in for mediba's banner view (an ad service that can't be had here): a plain view that,
// asked for an ad, reports a little later a failure when fill is off; its listener has no call for an ad shown.
package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MasAdView extends View {

	/** Set by the start command or a test: whether the network has an ad to give. */
	public static boolean fill = true;
	private MasAdListener listener;

	public MasAdView(Context context) {
		super(context);
		// The banner: one solid strip in this network's colour.
		setBackgroundColor(0xffe05020);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}

	public void setAdListener(MasAdListener listener) {
		this.listener = listener;
	}

	/**
	 * With fill on, nothing is ever called; with fill off, the failure is posted to the main
	 * looper.
	 */
	public void start() {
		if (!fill) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onFailedToReceiveAd();
				}
			});
		}
	}
}
