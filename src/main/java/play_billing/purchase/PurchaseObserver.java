/*
 * Base class for billing observers. At construction it looks up the activity's startIntentSender
 * method by reflection. It then uses that method to launch a PendingIntent with a fill-in intent,
 * and falls back to PendingIntent.send when the lookup failed. Purchase state changes coming from
 * a worker thread are posted through the Handler, so subclasses receive onPurchaseStateChanged on
 * the handler's thread.
 */
package play_billing.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * PurchaseObserver is used to get callbacks when Android Market sends
 * messages to this application so that we can update the UI.
 */
public abstract class PurchaseObserver {
	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
		// Must run after mActivity is assigned, because the lookup uses the activity's runtime
		// class.
		resolveStartIntentSender();
	}

	/**
	 * This is called when the purchase state of an item changes.
	 *
	 * @param purchaseState the purchase state of the item
	 * @param productID      a string identifying a product id
	 * @param purchaseTime  the time the product was purchased, in milliseconds
	 *                      since the epoch (Jan. 1, 1970)
	 * @param developerPayload the developer provided "payload" associated with
	 *                      the order, or null if not specified
	 */
	public abstract void onPurchaseStateChanged( PurchaseState purchaseState, String productID,
			int quantity, long purchaseTime, String developerPayload);

	/**
	 * Called when Android Market has responded to a notification.
	 */
	public abstract void onNotificationResult(NotificationResponse response, ResponseCode code);

	public abstract void onRestoreResult(RestoreTransactionsTask response, ResponseCode code);
	/**
	 * starts an activity for the specified PendingIntent
	 */
	void startIntent(PendingIntent pendingIntent, Intent intent){
		if (mStartIntentSender != null) {
			try {
				// This implements the method call:
				// mActivity.startIntentSender(pendingIntent.getIntentSender(),
				//     fillIn, 0, 0, 0);

				mStartIntentSenderArgs[0] = pendingIntent.getIntentSender();
				mStartIntentSenderArgs[1] = intent; // fillIn
				mStartIntentSenderArgs[2] = 0; // flagsMask
				mStartIntentSenderArgs[3] = 0; // flagsValues
				mStartIntentSenderArgs[4] = 0; // extraFlags

				mStartIntentSender.invoke(mActivity, mStartIntentSenderArgs);
			} catch (Exception e) {
				Log.e("PurchaseObserver", "error starting activity", e);
			}
		} else {
			try {
				// Reached when the reflective lookup gave null: the pending intent is sent with
				// the fill-in intent and result code 0.
				pendingIntent.send(mActivity, 0 /* code */, intent);
			} catch (PendingIntent.CanceledException e) {
				Log.e("PurchaseObserver", "error starting activity", e);
			}
		}
	}

	void postPurchaseState(final PurchaseState purchaseState,
			final String productID,
			final int quantity, final long purchaseTime,
			final String developerPayload) {
		// Wrapping the values in a PurchaseStateTask makes the subclass callback run on the
		// handler's thread instead of the worker thread that called this.
		mHandler.post(new PurchaseStateTask(this,
				purchaseState, productID, quantity, purchaseTime, developerPayload));
	}

	/**
	 * The five parameter types match Activity.startIntentSender(IntentSender, Intent, int, int,
	 * int).
	 */
	@SuppressWarnings("unchecked")
	private static final Class[] START_INTENT_SENDER_SIG = new Class[] {
		IntentSender.class, Intent.class, int.class, int.class,
		int.class
	};

	/**
	 * On a security error or a missing method the field stays null, which sends startIntent down
	 * the PendingIntent.send path.
	 */
	private void resolveStartIntentSender() {
		try {
			mStartIntentSender =
				mActivity.getClass().getMethod(
						"startIntentSender", START_INTENT_SENDER_SIG);
		} catch (SecurityException e) {
			mStartIntentSender = null;
		} catch (NoSuchMethodException e) {
			mStartIntentSender = null;
		}
	}
	private Method mStartIntentSender;
	/**
	 * Refilled by every startIntent call, with its five slots in the order of
	 * START_INTENT_SENDER_SIG.
	 */
	private Object[] mStartIntentSenderArgs = new Object[5];

	private final Activity mActivity;
	private final Handler mHandler;
}
