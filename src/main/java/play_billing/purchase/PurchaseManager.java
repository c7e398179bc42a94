/*
 * Tracks which configured items the player owns and drives purchases through one of two billing
 * paths chosen in refreshStatus. The external BillingHelper is used when sdkVersion is at least 8
 * and a public key is set; otherwise the BillingService is used. Ownership lives in save storage:
 * "tmp"+id holds the item's unlock value when owned, "b3tmp"+id mirrors it, and "tmp"+id+"tmp"
 * holds a state marker (2 after a purchase, 3 after a cancel). ownedFlags caches this per item.
 * verifyPurchases reads storage and then calls refreshStatus, whose InitTask ends in
 * checkCancelState, and that sets hasCanceled for handleCanceledPurchases.
 */
package play_billing.purchase;

import android.os.Handler;
import android.view.View;

import jp.obdeTia.GameConfig;
import jp.obdeTia.StringTable;
import jp.obdeTia.http.SubstringFinder;

import play_billing3.BillingHelper;

public class PurchaseManager implements View.OnClickListener
{
	/**
	 * Set only by InitTask on the BillingService path; it gates purchase and restore on that path.
	 */
	public boolean billingReady = false;
	/**
	 * Indexed like GameConfig.itemIds and allocated in verifyPurchases, which therefore must run
	 * before markPurchased or handleCanceledPurchases.
	 */
	public boolean[] ownedFlags;
	public RestoreObserver priceRequester = null;
	private String developerPayload = null;
	public boolean hasCanceled = false;
	boolean refreshing = false;
	public BillingService billingService;
	public BillingHelper externalBilling = null;
	Handler handler;
	boolean useExternalBilling = false;
	public boolean priceFailed;
	int counter = 0;
	
	/**
	 * For each item whose CANCELED flag is 1 and that is still valid, this zeroes its ownership
	 * keys, sets marker 3, reports "2" and appends its localized name (index 0 Japanese, 1 Korean,
	 * 2 otherwise). If any were found, one notice lists them, ownedFlags is rebuilt from storage
	 * and the scene is refreshed.
	 */
	public void handleCanceledPurchases()
	{
		String removedItems = "";
		boolean foundCanceled = false;
		
		for (int i = 0; i < GameConfig.itemCount; i++)
		{
			// wait until the storage has finished its pending read
			while (jp.obdeTia.GameManager.saveStorage.input != null);
			
			Number canceled = jp.obdeTia.GameManager.saveStorage.readScoreFile("CANCELED" + GameConfig.items.get(GameConfig.itemIds[i]).key);
			
			if ((canceled != null) &&
				(canceled.intValue() == 1))
			{
				if (GameConfig.items.get(GameConfig.itemIds[i]).isValid)
				{
					jp.obdeTia.GameManager.saveStorage.writeScore("b3tmp" + GameConfig.itemIds[i], 0);
					jp.obdeTia.GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[i], 0);
					jp.obdeTia.GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[i] + "tmp", 3);
					
					showMessage(GameConfig.itemIds[i], "2");
					
					// A comma goes before every name except the first, giving for example "A,B,C".
					if (removedItems.equals("") == false)
						removedItems += ",";
					
					if (jp.obdeTia.GameManager.isJapanese)
					{
						removedItems += GameConfig.items.get(GameConfig.itemIds[i]).names[0];
						foundCanceled = true;
					}
					else if (jp.obdeTia.GameManager.isKorean)
					{
						removedItems += GameConfig.items.get(GameConfig.itemIds[i]).names[1];
						foundCanceled = true;
					}
					else
					{
						removedItems += GameConfig.items.get(GameConfig.itemIds[i]).names[2];
						foundCanceled = true;
					}
				}
				
				while (jp.obdeTia.GameManager.saveStorage.output != null);
				
				// Reset for invalid items too, so each cancel flag is consumed only once.
				jp.obdeTia.GameManager.saveStorage.writeScore("CANCELED" + GameConfig.items.get(GameConfig.itemIds[i]).key, 0);
			}
		}
		
		if (foundCanceled)
		{
			if (jp.obdeTia.GameManager.isJapanese)
			{
				jp.obdeTia.GameManager.saveStorage.showNoticeDialog("infomation", removedItems +
						"の購入がキャンセルされました\n" + "詳細はGoogleにお問い合わせください");
			}
			else if (jp.obdeTia.GameManager.isKorean)
			{
				jp.obdeTia.GameManager.saveStorage.showNoticeDialog("infomation", removedItems +
						" Purchase has been canceled");
			}
			else
			{
				jp.obdeTia.GameManager.saveStorage.showNoticeDialog("infomation", removedItems +
						" Purchase has been canceled");
			}
			
			// An item counts as owned only where the stored "tmp" value equals unlockValues[i]; a
			// corrupted store forces false for the item and shows the error notice.
			for (int i = 0; i < GameConfig.itemCount; i++)
			{
				ownedFlags[i] = false;
				
				Number purchased = jp.obdeTia.GameManager.saveStorage.readScoreFile("tmp" + GameConfig.itemIds[i]);
				
				if ((purchased != null) &&
					(GameConfig.unlockValues[i] == purchased.intValue()))
				{
					ownedFlags[i] = true;
				}
				
				if (jp.obdeTia.GameManager.saveStorage.isCorrupted())
				{
					if (jp.obdeTia.GameManager.isJapanese)
					{
						jp.obdeTia.GameManager.saveStorage.showNoticeDialog("エラー", "セーブデータが壊れている可能性があります");
					}
					else if (jp.obdeTia.GameManager.isKorean)
					{
						jp.obdeTia.GameManager.saveStorage.showNoticeDialog("에러", "저장 데이터가 파손 되었습니다");
					}
					else
					{
						jp.obdeTia.GameManager.saveStorage.showNoticeDialog("Error", "SAVE DATA is broken");
					}
					
					ownedFlags[i] = false;
				}
			}
			
			jp.obdeTia.GameManager.scene.refreshState();
		}
		
		hasCanceled = false;
	}
	
	/**
	 * On the BillingService path without billingReady, shows a notice and re-runs initialisation
	 * instead of buying.
	 */
	public void sendPurchaseRequest(String identifierTag)
	{
		if (useExternalBilling)
		{
			if (externalBilling != null)
				externalBilling.buyItem(identifierTag);
		}
		else
		{
			if (billingReady == true)
				billingService.requestPurchase(identifierTag, "inapp", developerPayload);
			else
			{
				if (jp.obdeTia.GameManager.isJapanese)
					jp.obdeTia.GameManager.saveStorage.showNoticeDialog("Google Play に接続できませんでした", "しばらくしてもう一度お試しください");
				else
					jp.obdeTia.GameManager.saveStorage.showNoticeDialog("Cannot conect to Google Play", "Please try again later");
				
				// Re-selects the path and posts InitTask again, so a later attempt may find
				// billing ready.
				refreshStatus();
			}
		}
	}
	
	/**
	 * Posts a PurchaseUpdateTask to the UI thread; nothing is posted while serverDown is set.
	 */
	public void showMessage(final String itemTag, final String response)
	{
        if (jp.obdeTia.GameManager.serverDown == false)
        {
    		jp.obdeTia.GameManager.activity.runOnUiThread(new PurchaseUpdateTask(this, itemTag, response));
        }
	}
	
	/**
	 * Matches itemTag against item keys, not ids. For a match it sets ownership, writes the unlock
	 * value to both keys and marker 2, and, unless isUpdate is set, fires the scene event and
	 * shows a localized thank-you notice.
	 */
	public void markPurchased(String itemTag, boolean isUpdate)
	{
		for (int i = 0; i < GameConfig.itemCount; i++)
		{
			if (itemTag.equals(GameConfig.items.get(GameConfig.itemIds[i]).key))
			{
				ownedFlags[i] = true;
				jp.obdeTia.GameManager.saveStorage.writeScore("b3tmp" + GameConfig.itemIds[i], GameConfig.unlockValues[i]);
				jp.obdeTia.GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[i], GameConfig.unlockValues[i]);
				jp.obdeTia.GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[i] + "tmp", 2);
				showMessage(GameConfig.itemIds[i], "");
				
				if (isUpdate == false)
				{
					jp.obdeTia.GameManager.scene.onEvent(GameConfig.itemIds[i], i);
					
					if (jp.obdeTia.GameManager.isJapanese)
					{
						jp.obdeTia.GameManager.saveStorage.showNoticeDialog("ありがとうございます!", GameConfig.items.get(GameConfig.itemIds[i]).names[0] + "の購入手続きが完了しました");
					}
					else if (jp.obdeTia.GameManager.isKorean)
					{
						jp.obdeTia.GameManager.saveStorage.showNoticeDialog("감사합니다!", GameConfig.items.get(GameConfig.itemIds[i]).names[1] + "의 구입 절차가 완료되었습니다");
					}
					else
					{
						jp.obdeTia.GameManager.saveStorage.showNoticeDialog("Thank you!", GameConfig.items.get(GameConfig.itemIds[i]).names[2] + " Purchase has been completed");
					}
				}
			}
		}
	}
	
	public void restorePurchases()
	{
		if (useExternalBilling)
		{
			if (externalBilling != null)
				externalBilling.restorePurchases();
		}
		else
		{
			if (billingReady)
				billingService.restoreTransactions();
			else
			{
				if (jp.obdeTia.GameManager.isJapanese)
					jp.obdeTia.GameManager.saveStorage.showNoticeDialog("Google Play に接続できませんでした", "しばらくしてもう一度お試しください");
				else
					jp.obdeTia.GameManager.saveStorage.showNoticeDialog("Cannot conect to Google Play", "Please try again later");
				
				refreshStatus();
			}
		}
	}
	
	/**
	 * Reads "~"-separated tokens in pairs of item key then integer, stored in that item's index:
	 * "gold~120~gem~300" sets gold to 120 and gem to 300. An unparseable value leaves the index
	 * unchanged, and the pairing still advances.
	 */
	public void loadPrices(String prices)
	{
		if (GameConfig.isDebug)
			System.out.println(" " + prices);
		
		SubstringFinder finder = new SubstringFinder(prices);
		StringTable item = null;
		
		// the response alternates item id and value, separated by "~"
		while (true)
		{
			String value = finder.readUntil("~");
			
			if (value == null)
				return;
			
			if (item == null)
			{
				// An unknown key leaves item null, so the next token is also treated as a key. In
				// "x~5~gold~120", both "x" and "5" are looked up as keys before gold gets 120.
				item = GameConfig.items.get(value);
			}
			else
			{
				try
				{
					item.index = Integer.parseInt(value.trim());
				}
				catch (NumberFormatException e)
				{
					if (GameConfig.isDebug)
						System.out.println("invalid price value: " + value);
				}
				
				item = null;
			}
		}
	}
	
	@Override
	public void onClick(View view)
	{
	}
	
	/**
	 * Rebuilds ownedFlags from storage. When the "tmp" value matches the unlock value, a marker of
	 * 1 is accepted and a marker of 2 also reports "1"; any other or missing marker reports "-1"
	 * and flags the save storage as corrupted. A "tmp" value of 0 with marker 3 reports "2". The
	 * method ends by scheduling billing initialisation.
	 */
	public void verifyPurchases()
	{
		ownedFlags = new boolean[GameConfig.itemCount];
		
		for (int i = 0; i < GameConfig.itemCount; i++)
		{
			ownedFlags[i] = false;
			
			if (jp.obdeTia.GameManager.saveStorage.openInput("tmp" + GameConfig.itemIds[i]))
			{
				Number purchased = jp.obdeTia.GameManager.saveStorage.readScore();
				
				if ((purchased != null) &&
					(GameConfig.unlockValues[i] == purchased.intValue()))
				{
					ownedFlags[i] = true;
					Number state = null;
					
					jp.obdeTia.GameManager.saveStorage.closeStreams();
					
					int purchaseState = -1;
					
					if (jp.obdeTia.GameManager.saveStorage.openInput("tmp" + GameConfig.itemIds[i] + "tmp"))
					{
						state = jp.obdeTia.GameManager.saveStorage.readScore();
					}
					
					if (state != null)
					{
						purchaseState = state.intValue();
						
						if (purchaseState != 1)
						{
							if (purchaseState == 2)
							{
								showMessage(GameConfig.itemIds[i], "1");
							}
							else
							{
								purchaseState = -1;
							}
						}
					}
					
					if (purchaseState == -1)
					{
						showMessage(GameConfig.itemIds[i], "-1");
						
						// Sets the flag on the shared save storage, not only for this item.
						jp.obdeTia.GameManager.saveStorage.corrupted = true;
					}
				}
				else 
				{
					if ((purchased != null) &&
						(purchased.intValue() == 0))
					{
						jp.obdeTia.GameManager.saveStorage.closeStreams();
						
						if (jp.obdeTia.GameManager.saveStorage.openInput("tmp" + GameConfig.itemIds[i] + "tmp"))
						{
							Number state = jp.obdeTia.GameManager.saveStorage.readScore();
							
							if ((state != null) &&
								(state.intValue() == 3))
							{
								showMessage(GameConfig.itemIds[i], "2");
							}
						}
					}
				}
				
				if (jp.obdeTia.GameManager.saveStorage.isCorrupted())
				{
					ownedFlags[i] = false;
				}
				
				jp.obdeTia.GameManager.saveStorage.closeStreams();
			}
			else
			{
				// An item with no stored value gets 0 written, so later reads find one.
				jp.obdeTia.GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[i], 0);
			}
		}
		
		refreshStatus();
	}
	
	/**
	 * The external path needs sdkVersion 8 or higher and a non-empty public key. Initialisation is
	 * posted to the UI thread, so the fields it sets are only filled once it has run.
	 */
	public void refreshStatus()
	{
		if ((jp.obdeTia.GameManager.sdkVersion >= 8) &&
			(GameConfig.publicKey != null) &&
			(GameConfig.publicKey.length() > 0))
		{
			useExternalBilling = true;
		}
		else
		{
			useExternalBilling = false;
		}
		
		jp.obdeTia.GameManager.activity.runOnUiThread(new InitTask(this));
	}
	
	/**
	 * Re-registers the observer or binds the helper, then scans each configured item's CANCELED
	 * flag; any value of 1 sets hasCanceled. It never clears the flag, which
	 * handleCanceledPurchases does, and items missing from GameConfig.items are skipped.
	 */
	public void checkCancelState()
	{
		if (useExternalBilling)
		{
			if (externalBilling != null)
				externalBilling.bindIfNeeded();
		}
		else
		{
			if ((billingReady == true) &&
				(priceRequester != null))
			{
				PurchaseDispatcher.setObserver(priceRequester);
			}
		}
		
		for (int i = 0; i < GameConfig.itemCount; i++)
		{
			while (jp.obdeTia.GameManager.saveStorage.input != null);
			
			if ((GameConfig.items.get(GameConfig.itemIds[i])) == null)
				continue;
			
			Number canceled = jp.obdeTia.GameManager.saveStorage.readScoreFile("CANCELED" + GameConfig.items.get(GameConfig.itemIds[i]).key);
			
			if ((canceled != null) &&
				(canceled.intValue() == 1))
			{
				hasCanceled = true;
			}
		}
	}
	
	/**
	 * Only detaches the observer or unbinds the helper; releaseBilling does the teardown.
	 */
	public void stopBilling()
	{
		if (useExternalBilling)
		{
			if (externalBilling != null)
				externalBilling.unbind();
		}
		else
		{
			if ((billingReady == true) &&
				(priceRequester != null))
			{
				PurchaseDispatcher.clearObserver(priceRequester);
			}
		}
	}
	
	/**
	 * On the BillingService path this unbinds the market service and drops the references only
	 * when billingReady is set.
	 */
	public void releaseBilling()
	{
		if (useExternalBilling)
		{
			if (externalBilling != null)
				externalBilling.reset();
			
			externalBilling = null;
		}
		else
		{
			if (billingReady == true)
			{
				if (billingService != null)
				{
					billingService.unbindMarketService();
					billingService = null;
				}
				
				if (priceRequester != null)
				{
					priceRequester = null;
				}
			}
		}
	}
	
	/**
	 * Clears priceFailed and then refetches prices. The external path queries SKU details on a new
	 * thread. When the server is down, each item's category is copied into its index; otherwise
	 * PriceRequestTask is posted to the UI thread.
	 */
	public void reloadItems()
	{
		priceFailed = false;
		
		if ((useExternalBilling) &&
			(externalBilling != null))
		{
			new Thread(new ReloadTask(this)).start();
		}
		else
		{
			if (jp.obdeTia.GameManager.serverDown)
			{
				for (int i = 0; i < GameConfig.itemCount; i++)
				{
					GameConfig.items.get(GameConfig.itemIds[i]).index = GameConfig.items.get(GameConfig.itemIds[i]).category;
				}
			}
			else
			{
				jp.obdeTia.GameManager.activity.runOnUiThread(new PriceRequestTask(this));
			}
		}
	}
}
