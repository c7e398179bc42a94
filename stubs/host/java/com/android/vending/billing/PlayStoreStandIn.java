// Stand-in for the Play Store's in-app billing service (a host billing service that can't be had
// here). It sells the items of its catalogue and answers as the store does for a user who has paid
// for nothing: no buy completes and no purchase is owned, unless a test's own call adds one.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

public class PlayStoreStandIn extends IInAppBillingService.Stub {

	/** SKU to its price as the store shows it. */
	final Map<String, String> catalogue;
	final ArrayList<String> ownedData = new ArrayList<String>(), ownedSignatures = new ArrayList<String>();
	/** A test's own call: the store cannot be reached for item details. */
	public boolean failing;
	private Application app;

	public PlayStoreStandIn(Map<String, String> catalogue) {
		this.catalogue = catalogue;
	}

	/** Answers the app's bind intent with this service, as the store app on a device would. */
	public void register(Application app) {
		this.app = app;
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), this);
	}

	/** A test's own call: the user owns this signed purchase. */
	public void addPurchase(String purchaseData, String signature) {
		ownedData.add(purchaseData);
		ownedSignatures.add(signature);
	}

	/**
	 * The store's purchase screen, opened by the buy intent: the user does not pay, so it answers
	 * with an error code and no purchase, to the activity that opened it.
	 */
	public void answerPurchase(Activity activity) {
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		if (request == null || buying == null || !request.intentSender.equals(buying.getIntentSender())) return;
		buying = null;
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
	}

	static final String PURCHASE = "com.android.vending.billing.PURCHASE";
	private PendingIntent buying;

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Any version below 3 and any type but "inapp", "subs" included, get 3 here, while the
		// store answers 0 for "subs" where it offers subscriptions.
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		ArrayList<String> details = new ArrayList<String>();
		try {
			for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
				if (catalogue.containsKey(sku)) {
					// Each detail holds only productId, type, price and the SKU as its title; the
					// store also sends a description and the price in micros with its currency
					// code.
					details.add(new JSONObject().put("productId", sku).put("type", type)
							.put("price", catalogue.get(sku)).put("title", sku).toString());
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", failing ? 6 : 0);
		if (!failing) reply.putStringArrayList("DETAILS_LIST", details);
		return reply;
	}

	/** The buy intent opens the store's purchase screen for the item. */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
		Bundle reply = new Bundle();
		// This is always 0, even for a SKU that is already owned, where the store answers 7; the
		// payload is dropped.
		reply.putInt("RESPONSE_CODE", 0);
		buying = PendingIntent.getActivity(app, 0,
				new Intent(PURCHASE).setPackage("com.android.vending").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE);
		reply.putParcelable("BUY_INTENT", buying);
		return reply;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		try {
			for (String data : ownedData) items.add(new JSONObject(data).getString("productId"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", 0);
		reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedData));
		reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(ownedSignatures));
		return reply;
	}
}
