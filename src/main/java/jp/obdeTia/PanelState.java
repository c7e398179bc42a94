/*
 * Holds the mutable state of one notice page, shared by the panel runnables and listeners. This
 * covers its views, the dismissed flag, the scale percentage and the tick counters that pace the
 * slide-ins.
 */
package jp.obdeTia;

import android.widget.ImageView;
import android.widget.TextView;

public class PanelState {

	final AppNoticeManager owner;

    String dataKey = null;
    public ImageView icon = null;
    boolean visible = true;
    public TextView titleView = null;
    public TextView descriptionView = null;
    public TextView closeView = null;
    boolean dismissed = false;
    boolean ready = false;
    int startValue;
	public float offsetX;
	public float baseHeight;
	public float scale;
    int threshold;
    int tickCount;
    int maxThreshold;

    PanelState(AppNoticeManager owner, int startValue, float scale, int threshold) {
        this.owner = owner;
        this.startValue = startValue;
        // offsetX and baseHeight both start at startValue.
        this.offsetX = this.baseHeight = startValue;
        this.scale = scale;
        this.threshold = threshold;
        this.ready = true;
        this.tickCount = 0;
        // Caps how far PanelSlideEndListener can raise threshold; an initial threshold of 5 allows
        // up to 10.
        this.maxThreshold = threshold * 2;
    }
}
