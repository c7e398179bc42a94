/*
 * Records one purchase state change in PurchaseDatabase, then notifies the current observer while
 * holding the PurchaseDispatcher class lock. If no observer is set and the state is PURCHASED, the
 * billing priceRequester is installed as the observer first. If there is still no observer and the
 * state is canceled or refunded, a marker score keyed by the order id is written instead.
 */
package play_billing.purchase;

import android.content.Context;

import jp.obdeTia.GameManager;

/**
		 * Processes a purchase record and notifies the purchase observer of the
		 * changes. This runs in a worker thread.
		 */
		class PurchaseProcessor implements Runnable {
			PurchaseProcessor(Context context, String sd, String headers, PurchaseState ps, long pt, String dp) {
				mContext = context;
				signedData = sd;
				// The headers argument is stored as the order id, which is later handed to the
				// observer in its product id position.
				orderId = headers;
				purchaseState = ps;
				purchaseTime = pt;
				developerPayload = dp;
			}

			private final Context mContext;
			private final String signedData;
			private final String orderId;
			private final PurchaseState purchaseState;
			private final long purchaseTime;
			private final String developerPayload;

			@Override
			public void run() {
				PurchaseDatabase db = new PurchaseDatabase(mContext);

				// Update the database with the purchase info.
				int index = db.recordPurchase(signedData, orderId, purchaseState, purchaseTime, developerPayload);
				// Close the database connection
				db.close();
				// Holding the class lock makes the check-and-install of the observer atomic with
				// setObserver and clearObserver.
				synchronized (PurchaseDispatcher.class) {
					// Notify the observer of the change.
					if (PurchaseDispatcher.observer == null
							&& GameManager.billing.priceRequester != null &&
							purchaseState == PurchaseState.PURCHASED) {
						PurchaseDispatcher.observer = GameManager.billing.priceRequester;//そのまま転送
					}
					if (PurchaseDispatcher.observer != null) {
						PurchaseDispatcher.observer.postPurchaseState(purchaseState, orderId, index,
								purchaseTime, developerPayload);
					} else if (purchaseState == PurchaseState.CANCELED || purchaseState == PurchaseState.REFUNDED) {
						// 保存処理が終わるまで待機
						while (GameManager.saveStorage.output != null) {}
						// For order id "abc" the key becomes "CANCELEDabc", stored with value 1.
						GameManager.saveStorage.writeScore("CANCELED"+orderId, 1);
					}
				}
			}
		}
