/*
 * Sends a REQUEST_PURCHASE call for productId and itemType, adding the payload only when one is
 * given, and hands the returned purchase intent to PurchaseDispatcher to start. Its start ID is
 * always -1. When the response code arrives, it passes itself and the code to PurchaseDispatcher.
 */
package play_billing.purchase;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

/** The purchase request: asks the market to buy productId and starts its purchase screen. */
public class NotificationResponse extends BillingRequest {

	final BillingService service;
	final String productId;
	final String itemType;
	final String developerPayload;

	public NotificationResponse(BillingService service, String productId, String itemType, String developerPayload) {
		super(service, -1);
		this.service = service;
		this.productId = productId;
		this.itemType = itemType;
		this.developerPayload = developerPayload;
	}

	@Override
	protected long sendRequest() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		request.putString("ITEM_TYPE", itemType);
		if (developerPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		}
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		// A response without PURCHASE_INTENT starts nothing.
		if (pendingIntent != null) {
			PurchaseDispatcher.startIntent(pendingIntent, new Intent());
		}
		// A missing REQUEST_ID yields -1, which runIfConnected does not register.
		return response.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
	}

	@Override
	protected void responseCodeReceived(ResponseCode responseCode) {
		PurchaseDispatcher.dispatchNotificationResult(service, this, responseCode);
	}
}
