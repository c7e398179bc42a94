/*
 * Carries one purchase state change so it can be posted to a Handler. When run, it passes the
 * stored values unchanged to the observer's onPurchaseStateChanged on the handler's thread.
 */
package play_billing.purchase;

/**
	 * Posts purchase state
	 */
	class PurchaseStateTask implements Runnable {
		PurchaseStateTask(PurchaseObserver ra,	
				PurchaseState ps, String pid,
				int q, long pt, String dp) {
			mPurchaseObserver = ra;
			purchaseState = ps;
			productID = pid;
			quantity = q;
			purchaseTime = pt;
			developerPayload = dp;
		}

		@Override
		public void run() {
			mPurchaseObserver.onPurchaseStateChanged(purchaseState, productID,
					quantity, purchaseTime, developerPayload);
		}

		private final PurchaseState purchaseState;
		private final String productID;
		private final int quantity;
		private final long purchaseTime;
		private final String developerPayload;

		final PurchaseObserver mPurchaseObserver;
	}
