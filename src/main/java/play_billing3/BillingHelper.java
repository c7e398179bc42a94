/*
 * Wraps the version 3 in-app billing service for the game: connect and bindIfNeeded bind to the
 * Play Store billing service through BillingConnection, which fills in service and the connection
 * flags. Once bound, buyItem gets a buy PendingIntent and starts PlayBilling3Activity, whose
 * result returns through handleActivityResult and parseResult. querySkuDetails copies prices into
 * item labels, and queryPurchases pages through owned purchases, keeping only those whose
 * signature verifies against publicKey. buyItem, querySkuDetails and queryPurchases each check
 * service for null first, and if it is null they start a rebind and show a connection error. reset
 * and unbind clear the state so a later call can bind again.
 */
package play_billing3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.StringTable;

import org.json.JSONException;

import play_billing.purchase.util.Security;

//　課金ヘルパー
public class BillingHelper {
	// ****************************
	// publick関数
	// ****************************
	// コンストラクタ
	public BillingHelper(String key) {
		// キーを設定する
		publicKey = key;
		// パッケージ名を設定する
		packageName = GameManager.activity.getPackageName();
	} // コンストラクタの終了

	// バインドする
	public void bindIfNeeded() {
		// サービス接続が無い
		if (serviceConnection == null) {
			// 接続する
			connect();
		}
		// 接続中、またはバインド済み
		else if (connecting || bound) {
			// A bind is already pending or held, so no second bind is requested; connect() uses
			// the same guard.
			return;
		}
		// バインドする
		else {
			// 接続を作成する
			GameManager.activity.bindService(new Intent(iabBind).setPackage("com.android.vending"), serviceConnection, Context.BIND_AUTO_CREATE);
			// 接続済み
			bound = true;
		}
	} // バインドの終了

	// サービスとのバインドを解除する
	public void unbind() {
		// 接続がある
		if (serviceConnection != null) {
			// 接続中
			if (bound) {
				// 接続を切断する
				GameManager.activity.unbindService(serviceConnection);
				// 切断済み
				bound = false;
			}
		}
		// サービスを解除する
		service = null;
		// 接続中ではない
		connecting = false;
	} // サービスとのバインドを解除するの終了

	// 課金ヘルパーをリセットする
	public void reset() {
		// 未接続に変更する
		connected = false;
		// アンバインドする
		unbind();
		// サービスを解除する
		service = null;
		// サービス接続を解除する
		serviceConnection = null;
	} // 課金ヘルパーをリセットするの終了

	// アイテムを購入する
	public boolean buyItem(String itemSku) {
		// サービスが無い
		if (service == null) {
			// 再接続する
			bindIfNeeded();
			// 接続のエラーを表示する
			showConnectFailure();
			// bindService only starts the bind, so this attempt fails and the player must try
			// again once BillingConnection has set service.
			return false;
		}
		// サービスが存在する
		else {
			// getBuyIntent is called with API version 3 and an empty developer payload; a non-zero
			// RESPONSE_CODE is checked against a copy of ownedSkus, which LoadOwnedTask refills on
			// its own thread, to tell whether the item is already owned.
			try {
				// アイテムの購入情報を取得する
				Bundle buyIntentBundle = service.getBuyIntent(3, packageName, itemSku, "inapp", "");
				// レスポンスコードが成功ではない
				if (buyIntentBundle.getInt("RESPONSE_CODE") != 0) {
					// 購入済みのアイテムの配列を取得する
					ArrayList ownedItems = new ArrayList(ownedSkus);
					// 購入済みかのフラグ
					boolean alreadyOwned = false;
					// アイテムの数を調べる
					for(int i = 0; i < ownedItems.size(); ++i) {
						// アイテムIDが一致する場合
						if (ownedItems.get(i).equals(itemSku)) {
							// 購入済みにする
							alreadyOwned = true;
						}
					}
					// 購入済みのアイテムがある
					if (alreadyOwned) {
						// アイテムの数を調べる
						for(int i = 0; i < ownedItems.size(); ++i) {
							// アイテムを購入済みにする
							GameManager.billing.markPurchased((String)ownedItems.get(i),true);
						}
						// 日本語である
						if (GameManager.isJapanese) {
							// When the SKU is already owned, every SKU in the copied list is
							// passed to markPurchased with true, not only the requested one, so
							// this branch also works as a restore.
							GameManager.saveStorage.showNoticeDialog("すでに購入済みです","購入情報を復元しました");
						}
						// それ以外の場合
						else {
							// This branch has no Korean text, so every non-Japanese player gets
							// English.
							GameManager.saveStorage.showNoticeDialog("This item has already been purchased","Restore all purchase data");
						}
						// The scene gets the same null event with -1 that RestoreTask sends after
						// a successful restore.
						GameManager.scene.onEvent((String) null, -1);
						// Returns false even though the item is owned, because no purchase flow
						// was started.
						return false;
					}
					// 失敗
					return false;
				}
				// 購入意思を取得する
				buyIntent = (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT");
				// 購入意思が無い
				if (buyIntent == null) {
					// 失敗
					return false;
				} else {
					// 課金アクティビティを作成する
					Intent intent = new Intent(GameManager.activity,PlayBilling3Activity.class);
					// アクティビティをスタートさせる
					GameManager.activity.startActivity(intent);
				}
			} catch (RemoteException e) {
				// 失敗
				return false;				
			}
		}
		// 成功
		return true;
	} // アイテムを購入するの終了

	// SKUの商品詳細情報を読み込む
	public void querySkuDetails() {
		// サービスが存在する
		if (service != null) {
			// 配列をリストにする
			ArrayList skuList = new ArrayList();
			// アイテムの数を調べる
			for (int i = 0; i < GameConfig.itemCount; ++i) {
				// アイテムのキーを追加する
				skuList.add(GameConfig.items.get(GameConfig.itemIds[i]).key);
			}
			// 配列パックを作成する
			Bundle querySkus = new Bundle();
			// リストをパックに追加する
			querySkus.putStringArrayList("ITEM_ID_LIST",skuList);
			// Only each item's price is copied into StringTable.label. Items missing from the
			// response keep their current label.
			try {
				// 詳細情報リストを取得する
				Bundle skuDetails = service.getSkuDetails(3, packageName, "inapp", querySkus);
				// 詳細情報リストが無い
				if (!skuDetails.containsKey("DETAILS_LIST")) {
					// 処理に失敗した
					GameManager.billing.priceFailed = true;
					// priceFailed is the only failure signal here; no message is shown.
					return;
				}
				// 詳細情報のJSONリストを取得する
				ArrayList<String> thisResponses = skuDetails.getStringArrayList("DETAILS_LIST");
				// アイテムごとに処理する
				for(int j = 0; j < thisResponses.size(); ++j) {
					// JSONリストの要素を取得する
					String jasonString = thisResponses.get(j);
					// アイテムの詳細情報を作成する
					ItemDetails itemDetails = new ItemDetails(jasonString);
					// アイテムの数を調べる
					for (int i = 0; i < GameConfig.itemCount; ++i) {
						// アイテムのキーを取得する
						final String itemKey = GameConfig.items.get(GameConfig.itemIds[i]).key;
						// アイテムのkeyが一致する
						if(itemDetails.sku.equals(itemKey)) {
							// The formatted price from ItemDetails replaces the label of each
							// configured item whose key equals the returned sku; if two items
							// share a key, both receive the price.
							GameConfig.items.get(GameConfig.itemIds[i]).label = itemDetails.price;
						}
					}
				}
			} catch (RemoteException | JSONException e) {
				// 処理に失敗した
				GameManager.billing.priceFailed = true;
			}
		}
		// サービスが無い
		else {
			// 再接続する
			bindIfNeeded();
			// 接続に失敗した
			showConnectFailure();
			// 処理に失敗した
			GameManager.billing.priceFailed = true;
		}
	} // SKUの商品詳細情報を読み込むの終了
	
	// 購入情報を復元する
	public void restorePurchases() {
		// 待機表示を出す
		GameManager.saveStorage.showProgress();
		// 購入情報を取得するためのスレッドを起動する
		new Thread(new RestoreTask(this)).start();
	} // 購入情報を復元するの終了
	
	// ****************************
	// private関数
	// ****************************
	// アクティビティーの戻り処理
	void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// 購入情報を解析する
		Purchase purchase = parseResult(requestCode,resultCode,data);
		// 購入情報がある
		if (purchase != null) {
			// アイテムを購入済みにする
			GameManager.billing.markPurchased(purchase.sku,false);
		}
	} // アクティビティーの戻り処理の終了

	// アイテムの所持情報を問い合わせる
	final ArrayList<Purchase> queryPurchases() {
		// 未購入にする
		ArrayList<Purchase> purchases = null;
		// サービスが無い
		if (service == null) {
			// 再接続する
			bindIfNeeded();
			// 接続に失敗した
			showConnectFailure();
		}
		// サービスが存在する
		else {
			// 配列を作成する
			purchases = new ArrayList<Purchase>();
			// 継続用トークンを初期化する
			String continueToken = null;
			// Each pass fetches one page of owned in-app purchases, passing the previous page's
			// continuation token; the first call passes null.
			try {
				do {
					// アイテムの購入済み情報を取得する
					Bundle currentPurchases = service.getPurchases(3,packageName, "inapp", continueToken);
					// いずれかのエラーが発生した
					if (currentPurchases.getInt("RESPONSE_CODE") != 0) {
						// An error code on any page ends the query without a message and returns
						// the purchases gathered from earlier pages.
						return purchases;
					}
					// アイテム情報が存在しない
					if (!(currentPurchases.containsKey("INAPP_PURCHASE_ITEM_LIST") && currentPurchases.containsKey("INAPP_PURCHASE_DATA_LIST") && currentPurchases.containsKey("INAPP_DATA_SIGNATURE_LIST"))) {
						// A page missing any of the three lists also ends the query early with the
						// partial result.
						return purchases;
					}
					// 購入済みの詳細配列を取得する
					ArrayList<String> thisResponses = currentPurchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					// signatureの詳細配列を取得する
					ArrayList<String> signatures = currentPurchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// アイテムごとに処理する
					for(int j = 0; j < thisResponses.size(); ++j) {
						// JSONリストの要素を取得する
						String jasonString = thisResponses.get(j);
						// 文字列用の署名を取得する
						String sig = signatures.get(j);
						// 署名を検証する
						boolean loaded = Security.verifyPurchase(publicKey, jasonString, sig);			
						// 署名が有効である
						if(loaded) {
							// アイテムの詳細を作成する
							Purchase purchase = new Purchase(jasonString,sig);
							// 購入済みの配列に追加する
							purchases.add(purchase);
						}
					}
					// An absent or empty token stops the loop: a first page carrying a token leads
					// to a second call, and a second page without one ends it.
					continueToken = currentPurchases.getString("INAPP_CONTINUATION_TOKEN");
				} while (!TextUtils.isEmpty(continueToken));
			} catch (RemoteException e) {
				// A remote failure shows the error dialog but still returns the purchases
				// collected before it, not null.
				showPurchaseFailure();
			} catch (JSONException e) {
				// A verified entry that fails to parse as JSON also stops the remaining pages and
				// entries.
				showPurchaseFailure();
			}
		}
		// null only when service was missing; otherwise a list, possibly empty, of
		// signature-verified purchases. Both task classes treat null and empty alike.
		return purchases;
	} // アイテムの所持情報を問い合わせるの終了

	// 購入情報を読み込む
	final void loadOwnedPurchases() {
		// 購入情報を取得するためのスレッドを起動する
		new Thread(new LoadOwnedTask(this)).start();
	} // 購入情報を読み込むの終了

	// 処理のエラーを表示する
	void showPurchaseFailure() {
		// 日本語である
		if (GameManager.isJapanese) {
			// The language is chosen by the GameManager flags in order: Japanese first, then
			// Korean, otherwise English.
			GameManager.saveStorage.showNoticeDialog("Google　playが処理に失敗しました", "しばらく時間を空けてから、再度お試しください。");
		}
		// 韓国語である
		else if (GameManager.isKorean) {
			GameManager.saveStorage.showNoticeDialog("Google　play 처리에 실패했습니다", "잠시 시간을 비우고 다시 시도하십시오.");
		}
		// それ以外
		else {
			GameManager.saveStorage.showNoticeDialog("Google　play failed to purchase process", "Please try again later");
		}
	} // 処理のエラーを表示するの終了

	// 接続のエラーを表示する
	private void showConnectFailure() {
		// 日本語である
		if (GameManager.isJapanese) {
			// Uses the same language order as showPurchaseFailure and is shown after bindIfNeeded
			// has already started a new bind.
			GameManager.saveStorage.showNoticeDialog("Google　Playに繋がりませんでした","しばらく時間を空けてから、再度お試しください。");
		}
		// 韓国語である
		else if (GameManager.isKorean) {
			GameManager.saveStorage.showNoticeDialog("Google　Play 처리에 실패했습니다","잠시 시간을 비우고 다시 시도하십시오.");
		}
		// それ以外
		else {
			GameManager.saveStorage.showNoticeDialog("failed to connect to Google Play","Please try again later");
		}
	} // 接続のエラーを表示するの終了

	// 課金のヘルパーと接続する
	private void connect() {
		// 接続中、またはバインド済み
		if ((connecting) || (bound)) {
			// bound is set before bindService is called so that unbind() releases the connection
			// even while the connected callback is still pending; connecting stays true until
			// BillingConnection reports a supported service or the helper is unbound.
			return;
		}
		// 接続する
		else {
			// 接続中に変更する
			connecting = true;
			// バインド済みに変更する
			bound = true;
			// サービス接続を作成する
			serviceConnection = new BillingConnection(this);
			// 接続を作成する
			GameManager.activity.bindService(new Intent(iabBind).setPackage("com.android.vending"), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	} // 課金のヘルパーと接続するの終了
	
	// 購入結果を解析する
	final private Purchase parseResult(int requestCode, int resultCode, Intent data) {
		// 購入済みの情報がない
		Purchase purchase = null;
		// インテントが存在しない
		if (data == null) {
			// 購入時のエラーを表示する
			showPurchaseFailure();
			// A null result Intent is treated as a failure and shows the dialog whatever
			// resultCode is.
			return null;
		}
		// The signed purchase JSON and its signature; either may be missing, which the success
		// branch checks.
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// RESPONSE_CODE can arrive boxed as Integer or Long, so it is read as a plain Object and
		// reduced to an int below.
		Object responseCodeObj = data.getExtras().get("RESPONSE_CODE");
		// レスポンスコードがnullである
		int responseCode;
		if(responseCodeObj == null) {
			// A missing code counts as success, so resultCode alone decides the outcome.
			responseCode = 0;
		}
		// レスポンスコードがIntegerである
		else if(responseCodeObj instanceof Integer) {
			responseCode = ((Integer)responseCodeObj).intValue();
		}
		// レスポンスコードがLongである
		else if(responseCodeObj instanceof Long) {
			// A Long is narrowed to int; for example 7L becomes 7.
			responseCode = (int)((Long)responseCodeObj).longValue();
		}
		// それ以外
		else {
			// Any other type gives -1, which is non-zero and so leads to a failure dialog when
			// resultCode is RESULT_OK.
			responseCode = -1;
		}

		// レスポンスコードとリザルトコードがともに成功
		if (resultCode == Activity.RESULT_OK && responseCode == 0) {
			// 購入時の値が条件を満たしている
			if (purchaseData != null && dataSignature != null) {
				// The Purchase is parsed first and then dropped if its signature does not verify,
				// so only verified data is returned.
				try {
					// 購入情報を作成する
					purchase = new Purchase(purchaseData,dataSignature);
					// 署名を検証する
					if(!Security.verifyPurchase(publicKey, purchaseData, dataSignature)) {
						// 購入のエラーを表示する
						showPurchaseFailure();
						// null
						purchase = null;
					}
				} catch (JSONException e1) {
					// 購入時の例外を表示する
					showPurchaseFailure();
					// null
					purchase = null;
				}
			} else {
				// 購入時の例外を表示する
				showPurchaseFailure();
				// null
				purchase = null;
			}
		// リザルトコードが成功
		} else if (resultCode == Activity.RESULT_OK) {
			// 購入時の例外を表示する
			showPurchaseFailure();
			// null
			purchase = null;
		// ユーザーキャンセル
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancelled purchase returns null without showing a dialog.
			purchase = null;
		} else {
			// 購入時の例外を表示する
			showPurchaseFailure();
			// null
			purchase = null;
		}
		// Non-null only for RESULT_OK with response code 0, both extras present, parseable JSON
		// and a valid signature.
		return purchase;
	} // 購入結果を解析するの終了


	// ****************************
	// アクセス制限
	// ****************************
	// 定数
	public static final String iabBind = "com.android.vending.billing.InAppBillingService.BIND";

	// 組み込み用サービス
	public IInAppBillingService service;
	// RSA署名チェックキー
	String publicKey;
	// パッケージ名
	String packageName;
	// アイテム購入のための意思
	PendingIntent buyIntent;
	// 接続
	public ServiceConnection serviceConnection;
	// バインド済みかのフラグ
	boolean bound = false;
	// リクエストコード
	int requestCode = 1001;
	// オーナー権の文字列配列
	ArrayList ownedSkus = new ArrayList();

	// Google　Play接続状態
	public boolean connected = false;
	// 破棄されたかのフラグ
	boolean disposed = false;
	// サーバー接続中
	boolean connecting = false;
}
