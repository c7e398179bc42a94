/*
 * Rebuilds the helper's ownedSkus on a background thread: it empties the list, queries the
 * signature-verified purchases and adds each purchase's SKU, leaving the list empty if the query
 * returned null.
 */
package play_billing3;

import java.util.ArrayList;

// 購入情報を取得するためのスレッド
class LoadOwnedTask implements Runnable {
	// 課金ヘルパー
	final BillingHelper helper;

	// コンストラクタ
	LoadOwnedTask(BillingHelper h) {
		helper = h;
	}

	// 格納されたコードを実行させる
	@Override
	public void run() {
		// 所持アイテムの配列を空にする
		helper.ownedSkus.clear();
		// アイテムの問い合わせをする
		ArrayList<Purchase> purchases = helper.queryPurchases();
		// アイテムごとに確認する
		for (int i = 0; purchases != null && i < purchases.size(); ++i) {
			// 購入済みのアイテム情報を取得する
			Purchase purchase = purchases.get(i);
			// アイテム情報が存在する
			if (purchase != null) {
				// アイテムの配列に追加する
				helper.ownedSkus.add(purchase.sku);
			}
		}
	}
}
