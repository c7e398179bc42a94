/*
 * Parses one JSON object. productId is required and throws JSONException when absent, while a
 * missing title or price becomes an empty string.
 */
package play_billing3;

import org.json.JSONException;
import org.json.JSONObject;

/** One item's details from the store: its SKU, title and localised price. */
public class ItemDetails {
	public final String sku;
	public final String title;
	public final String price;

	public ItemDetails(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		sku = object.getString("productId");
		title = object.optString("title");
		price = object.optString("price");
	}
}
