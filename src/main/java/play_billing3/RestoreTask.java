/*
 * Runs the restore started by restorePurchases on a background thread. It queries the
 * signature-verified purchases, hides the progress indicator and calls markPurchased(sku, true)
 * for each purchase. It then tells the player in Japanese, Korean or English whether anything was
 * restored, and after a successful restore it also sends the scene a null event with -1.
 */
package play_billing3;

import java.util.ArrayList;

import jp.obdeTia.GameManager;

// 購入情報を復元するためのスレッド
class RestoreTask implements Runnable {
	// 課金ヘルパー
	final BillingHelper helper;

	// コンストラクタ
	RestoreTask(BillingHelper h) {
		helper = h;
	}

	// スレッドで実行させる処理
	@Override
	public void run() {
		// アイテムの問い合わせをする
		ArrayList<Purchase> purchases = helper.queryPurchases();
		// 待機表示を閉じる
		GameManager.saveStorage.dismissProgress();
		// 復元できたかのフラグ
		boolean canRestore = false;
		// アイテムごとに確認する
		for (int i = 0; purchases != null && i < purchases.size(); ++i) {
			// 購入情報を取得する
			Purchase purchase = purchases.get(i);
			// 購入情報が有効である
			if (purchase != null) {
				// アイテムを購入済みにする
				GameManager.billing.markPurchased(purchase.sku,true);
				// 購入情報を復元できる
				canRestore = true;
			}
		}
		// 復元できる
		if (canRestore) {
			// 日本語である
			if (GameManager.isJapanese) {
				// canRestore is true only if at least one non-null purchase came back; a null list
				// from a missing service counts as nothing to restore.
				GameManager.saveStorage.showNoticeDialog("お待たせしました", "購入情報の復元が完了しました");
			}
			// 韓国語である
			else if (GameManager.isKorean) {
				GameManager.saveStorage.showNoticeDialog("오래 기다리셨습니다!", "구입 정보 복원이 완료되었습니다");
			}
			// それ以外の状態
			else {
				GameManager.saveStorage.showNoticeDialog("Thank you!", "Restore has been completed");
			}
			GameManager.scene.onEvent((String) null, -1);
		}
		// 復元できない
		else {
			// 日本語である
			if (GameManager.isJapanese) {
				// The nothing-to-restore message has only Japanese and English text, so Korean
				// players see English.
				GameManager.saveStorage.showNoticeDialog("リストアが完了しました", "購入されているアイテムはありません");
			}
			// それ以外の状態
			else {
				GameManager.saveStorage.showNoticeDialog("restore done", "no purchase item");
			}
		}
		// 待機表示を閉じる
		GameManager.saveStorage.dismissProgress();
	}
}
