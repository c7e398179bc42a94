/*
 * head may be null for an empty list. pressButtons casts it to TouchRegion.
 */
package jp.obdeTia;

/** A circular list, walked from head through each element's next. */
public class ObjectList {
	public Object head;
}
