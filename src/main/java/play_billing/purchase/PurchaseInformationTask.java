/*
 * Asks for the purchase information of the given notification IDs, with a fresh nonce from
 * PurchaseSecurity on every send, and logs the response code.
 */
package play_billing.purchase;

import android.os.Bundle;
import android.os.RemoteException;

/** Asks the market for the signed state of the notified orders. */
class PurchaseInformationTask extends BillingRequest {

	long nonce;
	final String[] notifyIds;

	PurchaseInformationTask(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		this.notifyIds = notifyIds;
	}

	@Override
	protected long sendRequest() throws RemoteException {
		// A new nonce is made per send, so a retried request never reuses the earlier one.
		nonce = PurchaseSecurity.generateNonce();
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", nonce);
		request.putStringArray("NOTIFY_IDS", notifyIds);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		logResponseCode("getPurchaseInformation", response);
		return response.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
	}

	@Override
	protected void onRemoteException(RemoteException e) {
		super.onRemoteException(e);
		// Drops the nonce made for the call that failed, along with the lost connection.
		PurchaseSecurity.removeNonce(nonce);
	}
}
