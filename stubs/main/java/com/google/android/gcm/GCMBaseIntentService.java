// Stand-in for the GCM client's intent service (GCM is gone and can't be had): it dispatches the
// registration and message intents that GCMRegistrar and the device deliver to the app's service.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/**
	 * The sender ids are ignored here.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	/** Registered. */
	protected abstract void a(Context context, String registrationId);

	/** Unregistered. */
	protected abstract void b(Context context, String registrationId);

	/** Error. */
	protected abstract void c(Context context, String errorId);

	/**
	 * An intent with any other action does nothing here.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (REGISTRATION.equals(intent.getAction())) {
			if (intent.getStringExtra("error") != null) {
				c(this, intent.getStringExtra("error"));
			} else if (intent.getStringExtra("unregistered") != null) {
				b(this, intent.getStringExtra("unregistered"));
			} else {
				a(this, intent.getStringExtra("registration_id"));
			}
		}
	}
}
