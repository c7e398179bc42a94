// Stand-in for adLantis's banner view (an ad service that can't be had here): a plain view that,
// asked for an ad, reports a little later one received, or failed when fill is off.
package jp.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLantisView extends View {

	/** Set by the start command or a test: whether the network has an ad to give. */
	public static boolean fill = true;
	private p listener;

	public AdLantisView(Context context) {
		super(context);
		// The banner: one solid strip in this network's colour.
		setBackgroundColor(0xffd0a000);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}

	public void setListener(p listener) {
		this.listener = listener;
	}

	/**
	 * No ad is fetched; fill as read at this call picks the listener call, which is posted to the
	 * main looper.
	 */
	public void load() {
		final boolean filled = fill;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (filled) listener.a(new r());
				else listener.b(new r());
			}
		});
	}
}
