/*
 * Runs on the UI thread, posted by refreshStatus, to set up the billing path PurchaseManager
 * selected. That path is either a BillingHelper built from the public key, or a Handler,
 * RestoreObserver and BillingService attached to the game activity, after which the observer is
 * registered and billingReady is set. It ends with checkCancelState.
 */
package play_billing.purchase;

import android.os.Handler;

import jp.obdeTia.GameConfig;

import play_billing3.BillingHelper;

class InitTask implements Runnable
{
	final PurchaseManager owner;
	
	InitTask(PurchaseManager purchaseManager)
	{
		this.owner = purchaseManager;
	}
	
	@Override
	public void run()
	{
		if (owner.useExternalBilling)
		{
			owner.externalBilling = new BillingHelper(GameConfig.publicKey);
		}
		else
		{
			// A Handler binds to the looper of the thread that creates it, which is the UI thread
			// here.
			owner.handler = new Handler();
			
			if (owner.handler == null)
				return;
			
			owner.priceRequester = new RestoreObserver(owner, owner.handler);
			
			if (owner.priceRequester == null)
				return;
			
			owner.billingService = new BillingService();
			
			if (owner.billingService == null)
				return;
			
			// Without an activity the method returns before checkCancelState, and billingReady
			// stays false.
			if (jp.obdeTia.GameManager.activity == null)
				return;
			
			owner.billingService.attachContext(jp.obdeTia.GameManager.activity);
			PurchaseDispatcher.setObserver(owner.priceRequester);
			owner.billingReady = true;
		}
		
		owner.checkCancelState();
	}
}
