/*
 * Callback for the price request: success text is parsed by the owning PurchaseManager's
 * loadPrices, and failure sets priceFailed, which reloadItems resets before the next attempt.
 */
package play_billing.purchase;

import jp.obdeTia.GameConfig;
import jp.obdeTia.http.HttpResponseHandler;

class PriceResponseHandler extends HttpResponseHandler
{
	final PriceRequestTask priceTask;
	
	PriceResponseHandler(PriceRequestTask priceTask)
	{
		this.priceTask = priceTask;
	}
	
	@Override
	public void onSuccess(String result)
	{
		priceTask.owner.loadPrices(result);
	}
	
	@Override
	public void onFailure(String result)
	{
		if (GameConfig.isDebug)
			System.out.println("fail... " + result);
		
		priceTask.owner.priceFailed = true;
	}
}
