// Stand-in for the Play Store's in-app billing v2 service (a host billing service that can't be
// had here): it takes each request and gives it an id, as the store does before it answers by
// broadcast; it makes no purchase.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MarketBillingStandIn extends IMarketBillingService.Stub {

	/** The requests received, in order. */
	public final List<Bundle> requests = new ArrayList<Bundle>();

	/** Answers the app's v2 bind intent with this service, as the store app on a device would. */
	public void register(Application app) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), this);
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		// Every request, whatever its BILLING_REQUEST type, gets code 0 and an id counting from 1,
		// with no PURCHASE_INTENT and no later broadcast, unlike the store.
		requests.add(request);
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", 0);
		reply.putLong("REQUEST_ID", requests.size());
		return reply;
	}
}
