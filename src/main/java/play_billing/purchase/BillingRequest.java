/*
 * Runs a billing call against the shared marketService, or binds the service and queues itself in
 * pendingRequests to run once it is bound. Subclasses build the call in sendRequest, starting from
 * makeRequestBundle. A returned ID of zero or more is stored in requestsById so that the later
 * response code can be matched to this request.
 */
package play_billing.purchase;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/** A request to the market's billing service, run now when bound or queued until it binds. */
abstract class BillingRequest {

	private final BillingService service;
	private final int startId;

	BillingRequest(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	int getStartId() {
		return startId;
	}

	boolean runRequest() {
		if (runIfConnected()) {
			return true;
		}
		// When bindMarketService returns false, the request has neither run nor been queued.
		if (service.bindMarketService()) {
			BillingService.pendingRequests.add(this);
			return true;
		}
		return false;
	}

	boolean runIfConnected() {
		if (BillingService.marketService != null) {
			try {
				long id = sendRequest();
				if (id >= 0) {
					BillingService.requestsById.put(id, this);
				}
				// Returns true even for a negative ID: the call went out, but nothing is
				// registered to match its response.
				return true;
			} catch (RemoteException e) {
				onRemoteException(e);
			}
		}
		return false;
	}

	protected abstract long sendRequest() throws RemoteException;

	protected void onRemoteException(RemoteException e) {
		Log.w("BillingService", "remote billing service crashed");
		// Clearing the shared connection makes the next runRequest bind again instead of calling
		// the dead service.
		BillingService.marketService = null;
	}

	protected void responseCodeReceived(ResponseCode responseCode) {
	}

	protected Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 2);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	protected void logResponseCode(String method, Bundle response) {
		Log.i("BillingService", method + " received " + ResponseCode.valueOf(response.getInt("RESPONSE_CODE")));
	}
}
