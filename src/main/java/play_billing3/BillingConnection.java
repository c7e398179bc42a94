/*
 * Receives the binding callbacks for the billing service and updates the shared BillingHelper: on
 * connect it wraps the binder, checks that version 3 in-app billing is supported for the package
 * and, if so, marks the helper connected and starts loading owned purchases on a background
 * thread. An unsupported result, a RemoteException or a disconnect resets the helper instead.
 */
package play_billing3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

// サービス接続時の処理
class BillingConnection implements ServiceConnection {
	// 購入用ヘルパー
	final BillingHelper helper;

	//　コンストラクタ
	BillingConnection(BillingHelper ibs) {
		helper = ibs;
	}

	// サービスが接続された
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// サービスを作成する
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		// Only a result of 0 counts as supported; any other code resets the helper, which nulls
		// serviceConnection, so the next bindIfNeeded starts over through connect().
		try {
			// 課金がサポートされていない
			if (helper.service.isBillingSupported(3,helper.packageName, "inapp") != 0) {
				// ヘルパーを初期化する
				helper.reset();
			}
			// 該当しない
			else {
				// Google　playへの接続が完了
				helper.connected = true;
				// 接続中ではない
				helper.connecting = false;
				// アイテムの所持情報を読み込む
				helper.loadOwnedPurchases();
			}
		} catch (RemoteException e) {
			// ヘルパーを初期化する
			helper.reset();
		}
	}

	// サービスが切断された
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// 購入用ヘルパーを初期化する
		helper.reset();
	}
}
