// Stand-in for the legacy AdMob SDK's banner view (an ad service that can't be had here): a plain
// view that, asked for an ad, reports a little later one received, or failed when fill is off.
package com.google.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

	/** Set by the start command or a test: whether the network has an ad to give. */
	public static boolean fill = true;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		// The banner: one solid strip in this network's colour.
		setBackgroundColor(0xff4285f4);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The request is ignored and nothing goes over the network; fill as read at this call decides
	 * the outcome, which is posted to the main looper.
	 */
	public void loadAd(AdRequest request) {
		final boolean filled = fill;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (filled) listener.onReceiveAd(AdView.this);
				else listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}
}
