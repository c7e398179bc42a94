/*
 * A touch hits a region only strictly inside its edges. pressButtons only ever sets fired to true.
 */
package jp.obdeTia;

/** A touchable rectangle in GameManager.touchList; pressButtons records the actions on it. */
public class TouchRegion {
	public boolean enabled;
	public int x, y, width, height;
	public int state, actionId, actionCode, mode;
	public boolean fired;
	public TouchRegion next;
}
