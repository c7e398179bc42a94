/*
 * The copy constructor gives each slot its own list, so clearing one slot leaves shifted copies
 * intact.
 */
package jp.obdeTia;

import java.util.ArrayList;

/** The points one pointer has passed through since it went down. */
public class Stroke extends ArrayList<StrokePoint> {
	public Stroke() {
	}

	public Stroke(Stroke other) {
		super(other);
	}
}
