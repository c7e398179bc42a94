/*
 * Edges are inclusive, so x equal to left or to right still counts as a hit.
 */
package jp.obdeTia;

/** Hit tests for the ranking screen's buttons. */
public class SessionState {
	/** True when (x, y) lies inside the rectangle given by its edges. */
	public boolean hitTest(int x, int y, int left, int top, int right, int bottom) {
		return left <= x && x <= right && top <= y && y <= bottom;
	}
}
