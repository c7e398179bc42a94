/*
 * Maps the market's integer state to PURCHASED, CANCELED or REFUNDED by position.
 */
package play_billing.purchase;

/** An order's state as the market reports it, by ordinal. */
public enum PurchaseState {
	PURCHASED, CANCELED, REFUNDED;

	/** Out-of-range values are CANCELED. */
	public static PurchaseState fromValue(int index) {
		PurchaseState[] values = values();
		// fromValue(2) is REFUNDED; fromValue(3) or fromValue(-1) is CANCELED.
		return index < 0 || index >= values.length ? CANCELED : values[index];
	}
}
