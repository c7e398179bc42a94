/*
 * Observer installed while transactions are restored. A restore result closes the progress
 * indicator and shows a success or failure dialog in Japanese, Korean or English, chosen by
 * GameManager's language flags. Each restored PURCHASED state is reported to the PurchaseManager
 * as purchased, and notification results are ignored.
 */
package play_billing.purchase;

import android.os.Handler;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.StringTable;

class RestoreObserver extends PurchaseObserver {
    public RestoreObserver(PurchaseManager Service, Handler handler) {
        super(GameManager.activity, handler);
        service = Service;
    }

    @Override
    public void onRestoreResult(RestoreTransactionsTask restoreTransactions, ResponseCode responseCode) {
        // Dismissed before either outcome is shown, so the progress indicator closes even when the
        // restore fails.
        GameManager.saveStorage.dismissProgress();
        // Any code other than RESULT_OK takes the failure branch.
        if (responseCode == ResponseCode.RESULT_OK) {
            if (GameManager.isJapanese) {
                GameManager.saveStorage.showNoticeDialog("お待たせしました", "購入情報の復元が完了しました");
            } else if (GameManager.isKorean) {
                GameManager.saveStorage.showNoticeDialog("오래 기다리셨습니다!", "구입 정보 복원이 완료되었습니다");
            } else {
                GameManager.saveStorage.showNoticeDialog("Thank you!", "Restore has been completed");
            }
        } else {
            if (GameManager.isJapanese) {
                GameManager.saveStorage.showNoticeDialog("エラー", "購入情報の復元に失敗しました");
            } else if (GameManager.isKorean) {
                GameManager.saveStorage.showNoticeDialog("에러", "구입 정보 복원에 실패하셨습니다");
            } else {
                GameManager.saveStorage.showNoticeDialog("error", "Restore fail");
            }
        }
    }

    @Override
    public void onNotificationResult(NotificationResponse response, ResponseCode code) {
    }

    @Override
    public void onPurchaseStateChanged(PurchaseState ps, String productID,
                                       int quantity, long purchaseTime, String developerPayload) {
        if (ps == PurchaseState.PURCHASED) {
            // productID here is the order id value that PurchaseProcessor passed along for this
            // state change.
            service.markPurchased(productID, false);
        } else if (ps == PurchaseState.CANCELED || ps == PurchaseState.REFUNDED) {
            for (int i = 0; i < GameConfig.itemCount; i++) {
                if (productID.equals(((StringTable) GameConfig.items.get(GameConfig.itemIds[i])).key)) {
                    break;
                }
            }
        }
    }

    final PurchaseManager service;
}
