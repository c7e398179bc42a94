// Stand-in for the GCM client's registrar (GCM is gone and can't be had): it hands the app's
// <package>.GCMIntentService a registration id made on this device, and unregisters it again.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	private static String registrationId;

	/**
	 * The sender ids are ignored, and no server is asked; the id is a random UUID kept only in
	 * memory, never stored.
	 */
	public static void register(Context context, String... senderIds) {
		registrationId = UUID.randomUUID().toString();
		context.startService(registration(context).putExtra("registration_id", registrationId));
	}

	/** Unregisters. */
	public static void a(Context context) {
		if (registrationId != null) {
			context.startService(registration(context).putExtra("unregistered", registrationId));
			registrationId = null;
		}
	}

	private static Intent registration(Context context) {
		return new Intent(GCMBaseIntentService.REGISTRATION)
				.setClassName(context, context.getPackageName() + ".GCMIntentService");
	}
}
