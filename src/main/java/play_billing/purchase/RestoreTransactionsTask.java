/*
 * A billing request that asks the market to resend past transactions. sendRequest generates a
 * nonce through PurchaseSecurity and sends it in a RESTORE_TRANSACTIONS bundle. A failed remote
 * call removes that nonce again, and the later response code goes to
 * PurchaseDispatcher.dispatchRestoreResult.
 */
package play_billing.purchase;

import android.os.Bundle;
import android.os.RemoteException;

class RestoreTransactionsTask extends BillingRequest
{
	/**
	 * Kept as a field so that onRemoteException removes the same value that sendRequest generated.
	 */
	long nonce;
	final BillingService service;
	
	public RestoreTransactionsTask(BillingService service)
	{
		// Start id -1 never raises the highest id tracked in runPendingRequests, so this task
		// alone never stops the service.
		super(service, -1);
		this.service = service;
	}
	
	@Override
	protected void onRemoteException(RemoteException e)
	{
		super.onRemoteException(e);
		PurchaseSecurity.removeNonce(nonce);
	}
	
	@Override
	protected void responseCodeReceived(ResponseCode responseCode)
	{
		PurchaseDispatcher.dispatchRestoreResult(service, this, responseCode);
	}
	
	@Override
	protected long sendRequest() throws RemoteException
	{
		nonce = PurchaseSecurity.generateNonce();
		
		Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
		request.putLong("NONCE", nonce);
		
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		logResponseCode("restoreTransactions", response);
		
		// Falls back to INVALID_REQUEST_ID when the reply carries no REQUEST_ID.
		return response.getLong("REQUEST_ID", BillingConstants.INVALID_REQUEST_ID);
	}
}
