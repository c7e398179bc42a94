/*
 * Reads only productId from the purchase JSON and keeps the signature as given; a missing
 * productId throws JSONException.
 */
package play_billing3;

import org.json.JSONException;
import org.json.JSONObject;

/** One owned or just bought item, from the store's purchase data. */
public class Purchase {
	public final String sku;
	public final String signature;

	public Purchase(String json, String signature) throws JSONException {
		this.sku = new JSONObject(json).getString("productId");
		this.signature = signature;
	}
}
