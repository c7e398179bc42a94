/*
 * pointerCount is the event's full count, while items holds at most GameConfig.maxTouches entries.
 */
package jp.obdeTia;

import java.util.ArrayList;

/**
 * One queued MotionEvent: its raw action (pointer index in bits 8-15), its pointer count and the
 * pointers' logical positions.
 */
public class TouchEvent {
	public int action;
	public int pointerCount;
	public ArrayList<PointF> items = new ArrayList<PointF>();
}
