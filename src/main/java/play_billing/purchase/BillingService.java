/*
 * Bridges the app to the market billing binder. onStartCommand passes intents on only once the
 * game's billing object reports ready, and handleIntent routes them by action to confirm or
 * purchase-info tasks, signed purchase-state handling, or response-code lookup. Requests waiting
 * in the static pendingRequests queue run once onServiceConnected has stored the binder in the
 * static marketService. handlePurchaseData dispatches each parsed purchase and then confirms the
 * collected notification ids in one batch. The fields are static, so request tasks and every
 * instance share the same binder, queue and id map.
 */
package play_billing.purchase;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection
{
	/**
	 * Shared binder handle, set in onServiceConnected and cleared on disconnect; request tasks
	 * read it directly to send their bundles.
	 */
	static IMarketBillingService marketService;
	/**
	 * First-in first-out queue of requests that could not run yet, drained in order by
	 * runPendingRequests.
	 */
	static LinkedList pendingRequests = new LinkedList();
	/**
	 * Maps request ids to their request so a later RESPONSE_CODE intent can be routed back to it.
	 */
	static HashMap requestsById = new HashMap();
	
	private void notifyPurchaseState(int startId, String signedData, String signature)
	{
		if (PurchaseSecurity.requestPurchaseCheck(startId, signedData, signature) == null)
			return;
	}
	
	/**
	 * The id is removed whether or not a request was found, so an unknown id is simply dropped and
	 * each known id gets at most one response code.
	 */
	private void handleResponse(long requestId, ResponseCode responseCode)
	{
		BillingRequest request = (BillingRequest)requestsById.get(requestId);
		
		if (request != null)
			request.responseCodeReceived(responseCode);
		requestsById.remove(requestId);
	}
	
	/**
	 * Wraps the ids in a ConfirmNotificationsTask and returns whether runRequest succeeded.
	 */
	private boolean confirmNotifications(int startId, String[] stringArray)
	{
		ConfirmNotificationsTask request = new ConfirmNotificationsTask(this, startId, stringArray);
		return request.runRequest();
	}
	
	private boolean requestPurchaseInfo(int startId, String[] stringArray)
	{
		PurchaseInformationTask request = new PurchaseInformationTask(this, startId, stringArray);
		return request.runRequest();
	}
	
	final boolean bindMarketService()
	{
		try
		{
			// setPackage limits the intent to the vending package, and flag 1 is
			// Context.BIND_AUTO_CREATE.
			if (bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, 1))
				return true;
			
			Log.e("BillingService", "Could not bind to service.");
		}
		catch (SecurityException e)
		{
			Log.e("BillingService", "Security exception: " + e);
		}
		
		return false;
	}
	
	/**
	 * Stops at the first request that cannot run, asks for a binding and leaves that request at
	 * the head, so onServiceConnected retries it first. After a full drain the service is stopped
	 * with the highest start id seen: ids 3, 5, 4 give stopSelf(5), while a queue holding only -1
	 * ids leaves the service running.
	 */
	private void runPendingRequests()
	{
		int lastStartedId = -1;
		
		while (true)
		{
			BillingRequest pendingRequest = (BillingRequest)pendingRequests.peek();
			
			if (pendingRequest == null)
				break;
			
			// Couldn't run request, so market service needs to request a binding
			if (!pendingRequest.runIfConnected())
			{
				bindMarketService();
				return;
			}
			
			// A request is removed only after it ran, so one that fails stays queued for the next
			// connection.
			pendingRequests.remove();
			
			if (lastStartedId < pendingRequest.getStartId())
				lastStartedId = pendingRequest.getStartId();
		}
		
		if (lastStartedId >= 0)
			stopSelf(lastStartedId);
	}
	
	public void attachContext(Context context)
	{
		attachBaseContext(context);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Actions that match none of the four branches are ignored.
	 */
	public void handleIntent(Intent intent, int startId)
	{
		String action = intent.getAction();
		
		if ("com.example.subscriptions.CONFIRM_NOTIFICATION".equals(action))
		{
			String[] notifyIds = intent.getStringArrayExtra("notification_id");
			confirmNotifications(startId, notifyIds);
		}
		else if ("com.example.subscriptions.GET_PURCHASE_INFORMATION".equals(action))
		{
			String notificationId = intent.getStringExtra("notification_id");
			requestPurchaseInfo(startId, new String[] { notificationId });
		}
		else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
		{
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			
			notifyPurchaseState(startId, signedData, signature);
		}
		else if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
		{
			// A missing request_id becomes -1, and a missing code falls back to the ordinal of
			// RESULT_ERROR.
			long requestId = intent.getLongExtra("request_id", -1);
			int responseCode = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());
			handleResponse(requestId, ResponseCode.valueOf(responseCode));
		}
	}
	
	/**
	 * Every purchase is dispatched, but only non-null notification ids are collected, and no
	 * confirm request is sent if none were found.
	 */
	public void handlePurchaseData(ArrayList purchaseList, int startId)
	{
		ArrayList notifyIds = new ArrayList();
		
		for (Object object : purchaseList)
		{
			PurchaseInfo info = (PurchaseInfo)object;
			
			if (info.notificationId != null)
				notifyIds.add(info.notificationId);
			
			PurchaseDispatcher.dispatchPurchaseState(this, info.purchaseState, info.productId, info.orderId, info.purchaseTime, info.developerPayload);
		}
		
		if (!notifyIds.isEmpty())
			confirmNotifications(startId, (String[])notifyIds.toArray(new String[notifyIds.size()]));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent, for example when the system restarts the service, is stopped at once by
		// its start id.
		if (intent == null)
		{
			stopSelfResult(startId);
		}
		else if ((jp.obdeTia.GameManager.billing == null) ||
				(jp.obdeTia.GameManager.billing.billingReady == false))
		{
			stopSelfResult(startId);
		}
		else
		{
			handleIntent(intent, startId);
		}
		
		// 0 is START_STICKY_COMPATIBILITY.
		return 0;
	}
	
	public boolean restoreTransactions()
	{
		RestoreTransactionsTask request = new RestoreTransactionsTask(this);
		return request.runRequest();
	}
	
	public boolean requestPurchase(String productId, String itemType, String developerPayload)
	{
		NotificationResponse request = new NotificationResponse(this, productId, itemType, developerPayload);
		return request.runRequest();
	}
	
	/**
	 * The IllegalArgumentException raised when no binding exists is swallowed, so calling this
	 * without a bind, or twice, does not throw.
	 */
	public void unbindMarketService()
	{
		try
		{
			unbindService(this);
		}
		catch (IllegalArgumentException e)
		{
		}
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The binder is stored before draining because queued requests read marketService when
		// they run.
		marketService = IMarketBillingService.Stub.asInterface(service);
		runPendingRequests();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		Log.w("BillingService", "Billing service disconnected");
		// Cleared so that nothing keeps sending through the lost binder.
		marketService = null;
	}
}
