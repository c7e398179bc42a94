// Stand-in for nend's banner view (an ad service that can't be had here): a plain view.
package net.nend.android;

import android.content.Context;
import android.widget.RelativeLayout;

public class NendAdView extends RelativeLayout {
	public NendAdView(Context context) {
		super(context);
	}
}
