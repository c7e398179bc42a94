/*
 * A billing request that acknowledges delivered notification ids. sendRequest puts the ids into a
 * CONFIRM_NOTIFICATIONS bundle, sends it through the shared marketService binder, and returns the
 * request id from the reply.
 */
package play_billing.purchase;

import android.os.Bundle;
import android.os.RemoteException;

class ConfirmNotificationsTask extends BillingRequest
{
	final BillingService service;
	final String[] notificationIds;
	
	public ConfirmNotificationsTask(BillingService service, int startId, String[] ids)
	{
		super(service, startId);
		this.service = service;
		this.notificationIds = ids;
	}
	
	@Override
	protected long sendRequest() throws RemoteException
	{
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notificationIds);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		logResponseCode("confirmNotifications", response);
		// Falls back to INVALID_REQUEST_ID when the reply carries no REQUEST_ID.
		return response.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
	}
}
