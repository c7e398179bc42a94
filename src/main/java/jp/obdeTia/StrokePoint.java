/*
 * Coordinates are cut toward zero: 2.9 becomes 2 and -1.5 becomes -1.
 */
package jp.obdeTia;

/** One point of a stroke, in whole logical units. */
public class StrokePoint {
	public int intX;
	public int intY;

	public StrokePoint(float x, float y) {
		intX = (int) x;
		intY = (int) y;
	}
}
