/*
 * Posts the app name to the price endpoint through HttpRequestTask. The reply goes to a
 * PriceResponseHandler, which either feeds PurchaseManager.loadPrices or sets priceFailed.
 * reloadItems runs this task on the UI thread.
 */
package play_billing.purchase;

import jp.obdeTia.GameConfig;
import jp.obdeTia.http.HttpRequestTask;

class PriceRequestTask implements Runnable
{
	final PurchaseManager owner;
	
	PriceRequestTask(PurchaseManager purchaseManager)
	{
		this.owner = purchaseManager;
	}
	
	@Override
	public void run()
	{
		PriceResponseHandler responseHandler = new PriceResponseHandler(this);
		
		if (GameConfig.isDebug)
			System.out.println("androidPurchasePrice.php");
		
		HttpRequestTask request = new HttpRequestTask(jp.obdeTia.GameManager.activity,
				"http://gameshop.example/php/androidPurchasePrice.php",
				responseHandler,
				false);
		request.addParam("appName", GameConfig.appName);
		request.execute();
	}
}
