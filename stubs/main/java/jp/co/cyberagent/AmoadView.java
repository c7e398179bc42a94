// Stand-in for amoad's banner view (an ad service that can't be had here): a plain view that,
// asked for an ad, reports a little later one received, or failed when fill is off.
package jp.co.cyberagent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AmoadView extends View {

	/** Set by the start command or a test: whether the network has an ad to give. */
	public static boolean fill = true;
	private AdCallback callback;

	public AmoadView(Context context) {
		super(context);
		// The banner: one solid strip in this network's colour.
		setBackgroundColor(0xff9040c0);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}

	public void setCallback(AdCallback callback) {
		this.callback = callback;
	}

	/**
	 * An empty ad is never reported; fill as read now picks received or failed, posted to the main
	 * looper.
	 */
	public void requestAd() {
		final boolean filled = fill;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (filled) callback.didReceiveAd();
				else callback.didFailToReceiveAdWithError();
			}
		});
	}
}
