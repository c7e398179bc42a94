/*
 * Started on its own thread by reloadItems to query SKU details; externalBilling must be non-null
 * when it runs.
 */
package play_billing.purchase;

class ReloadTask implements Runnable
{
	final PurchaseManager owner;
	
	ReloadTask(PurchaseManager purchaseManager)
	{
		this.owner = purchaseManager;
	}
	
	@Override
	public void run()
	{
		owner.externalBilling.querySkuDetails();
	}
}
