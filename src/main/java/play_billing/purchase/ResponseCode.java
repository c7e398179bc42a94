/*
 * Maps the market's integer result to a constant by position; this valueOf(int) sits beside the
 * enum's own valueOf(String).
 */
package play_billing.purchase;

/** The market's response codes, by ordinal. */
public enum ResponseCode {
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

	/** Out-of-range values are RESULT_ERROR. */
	public static ResponseCode valueOf(int index) {
		ResponseCode[] values = values();
		// valueOf(1) is RESULT_USER_CANCELED; valueOf(7) or valueOf(-1) is RESULT_ERROR.
		return index < 0 || index >= values.length ? RESULT_ERROR : values[index];
	}
}
