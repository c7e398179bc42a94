// Stand-in for nend's banner view (an ad service that can't be had here): a plain view that,
// asked for an ad, reports a little later one received, or failed when fill is off.
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class NendAdView extends RelativeLayout {

	/** Set by the start command or a test: whether the network has an ad to give. */
	public static boolean fill = true;
	private NendAdListener listener;

	public NendAdView(Context context) {
		super(context);
		// The banner: one solid strip in this network's colour.
		setBackgroundColor(0xff00a050);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}

	public void setListener(NendAdListener listener) {
		this.listener = listener;
	}

	/**
	 * No ad is fetched; fill as read at this call picks received or failed, which is posted to the
	 * main looper.
	 */
	public void loadAd() {
		final boolean filled = fill;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (filled) listener.onReceiveAd(NendAdView.this);
				else listener.onFailedToReceiveAd(NendAdView.this);
			}
		});
	}
}
