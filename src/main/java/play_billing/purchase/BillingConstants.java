/*
 * Marks a request ID as absent; BillingRequest registers only IDs of zero or more.
 */
package play_billing.purchase;

public class BillingConstants {
	public static final long INVALID_REQUEST_ID = -1L;
}
