/*
 * Hosts the purchase flow on a plain black screen without a title bar. onCreate launches the buy
 * PendingIntent that buyItem stored on the helper, and onActivityResult finishes the activity and
 * passes the result to the helper when the request code matches. If the sender cannot be launched,
 * the activity finishes and the purchase error dialog is shown.
 */
package play_billing3;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import jp.obdeTia.GameManager;

// 買い物をするためのアクティビティ
public class PlayBilling3Activity extends Activity {
	// 購入意思を起動する
	void launchBuyIntent() {
		try {
			// 購入意思が存在する
			if (GameManager.billing.externalBilling != null && GameManager.billing.externalBilling.buyIntent != null) {
				// The result comes back to onActivityResult tagged with the helper's requestCode,
				// which is how that method recognises it; the three zeros leave the intent flags
				// unchanged.
				startIntentSenderForResult(GameManager.billing.externalBilling.buyIntent.getIntentSender(), GameManager.billing.externalBilling.requestCode, new Intent(),
					Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
			}
		} catch (IntentSender.SendIntentException e) {
			// 終了させる
			finish();
			// 購入の失敗を表示する
			GameManager.billing.externalBilling.showPurchaseFailure();
		}
	}

	// アクティビティの戻り
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 課金ヘルパーが無い、またはリクエストコードが一致する
		if (GameManager.billing.externalBilling == null || requestCode == GameManager.billing.externalBilling.requestCode) {
			// 終了させる
			finish();
			// 課金ヘルパーがある
			if (GameManager.billing.externalBilling != null) {
				// アクティビティの戻りを処理する
				GameManager.billing.externalBilling.handleActivityResult(requestCode, resultCode, data);
			}
		}
		// 該当しない
		else {
			// 購入意思を起動する
			launchBuyIntent();
		}
	}

	// このアクティビティが作成された
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; the layout only provides a black
		// background behind the purchase screen.
		super.onCreate(savedInstanceState);
		// タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 線形レイアウトを作成する
		LinearLayout ll = new LinearLayout(this);
		// 背景色を黒にする
		ll.setBackgroundColor(Color.rgb(0x00, 0x00, 0x00));
		// リニアレイアウトを垂直にする
		ll.setOrientation(LinearLayout.VERTICAL);
		// コンテンツを設定する
		setContentView(ll);		
		// 購入意思を起動する
		launchBuyIntent();
	}
}
