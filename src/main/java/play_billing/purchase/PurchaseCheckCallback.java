/*
 * Handles the server's reply to a purchase check started by PurchaseCheckTask. On success it
 * fetches the pending record keyed by the response text, parses its signed orders and passes them
 * with the stored response code to the billing service. On failure it removes the pending entry
 * for its own nonce.
 */
package play_billing.purchase;

import android.util.Log;

import jp.obdeTia.GameManager;
import jp.obdeTia.http.HttpResponseHandler;

class PurchaseCheckCallback extends HttpResponseHandler{
		
		private final String nonce;
		PurchaseCheckCallback(PurchaseCheckTask a, String nonce) {
			task = a;
			this.nonce = nonce;
			}
			

			@Override
			public void onSuccess(String res) {
				Log.v("billing","checkPurchase ok... "+ res);
				PurchaseRecord pI = (PurchaseRecord) PurchaseSecurity.pendingChecks.get(res);
				GameManager.billing.billingService.handlePurchaseData(
					PurchaseSecurity.parseOrders(pI.signedData, pI.signature), 
					pI.responseCode
					);
			}
			
			@Override
			public void onFailure(String errorMsg){
				Log.v("billing","checkPurchase fail... "+ errorMsg);
				// The nonce is kept from construction because the failure path has no response
				// text to use as the key.
				PurchaseSecurity.pendingChecks.remove(nonce);
			}
			
			final PurchaseCheckTask task;
		}
