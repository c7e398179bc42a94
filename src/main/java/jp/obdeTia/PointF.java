/*
 * queueTouchEvent passes truncated ints, so both values are whole numbers.
 */
package jp.obdeTia;

/** A touch position in logical coordinates. */
public class PointF {
	public float xPos;
	public float yPos;

	public PointF(float x, float y) {
		xPos = x;
		yPos = y;
	}
}
