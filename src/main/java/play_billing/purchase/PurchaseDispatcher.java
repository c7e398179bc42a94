/*
 * Routes billing events to a single static PurchaseObserver. Intent, notification and restore
 * events are forwarded directly and dropped when no observer is set. Purchase state changes go to
 * a PurchaseProcessor on a new thread, which records them before notifying. Registration is
 * synchronized on the class, the same lock PurchaseProcessor holds while reading or replacing the
 * observer.
 */
package play_billing.purchase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PurchaseDispatcher {

	/**
	 * Read, and sometimes assigned, by PurchaseProcessor while it holds the class lock.
	 */
	public static PurchaseObserver observer;

	public static void startIntent(PendingIntent pendingIntent, Intent intent) {
		if (observer != null)
			observer.startIntent(pendingIntent, intent);
	}

	public static void dispatchNotificationResult(Context context,
			 NotificationResponse response,
			 ResponseCode code) {
		if (observer != null) {
			observer.onNotificationResult(response, code);
		}
	}

	public static void dispatchRestoreResult(Context context,
			 RestoreTransactionsTask response,
			 ResponseCode code) {
		if (observer != null) {
			observer.onRestoreResult(response, code);
		}
	}
	/**
	 * Records a purchase state change on a worker thread and then
	 * notifies the registered observer.
	 */
	public static void dispatchPurchaseState(Context context,
			PurchaseState ps, String headers, String sd, long pt, String dp) {
		// A new thread is started for each call, so the caller is not blocked and several changes
		// may be processed at once.
		new Thread(new PurchaseProcessor(context, sd, headers, ps, pt, dp)).start();
	}




	/**
	 * Registers an observer that tracks purchase state.
	 */
	public static synchronized void setObserver(PurchaseObserver ro) {
		observer = ro;
	}


	/**
	 * Unregisters an observer that tracks purchase state.
	 */
	public static synchronized void clearObserver(PurchaseObserver ro) {
		observer = null;
	}
}
