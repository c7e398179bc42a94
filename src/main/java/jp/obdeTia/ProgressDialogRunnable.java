/*
 * Creates and shows a progress dialog with a message in the current language, only when the
 * manager holds none, so repeated posts never stack dialogs. The dialog stays in progressDialog.
 */
package jp.obdeTia;

import android.app.ProgressDialog;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * プログレスダイアログを表示する（まだ表示されていない場合のみ）。
 * 言語に応じたメッセージを設定する。
 */
class ProgressDialogRunnable implements Runnable {

	final AppNoticeManager outer;

	ProgressDialogRunnable(AppNoticeManager outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (this.outer.progressDialog == null) {
			this.outer.progressDialog = new ProgressDialog(GameManager.activity);
			if (GameManager.isJapanese) {
				this.outer.progressDialog.setMessage("通信中・・・");
			} else if (GameManager.isKorean) {
				this.outer.progressDialog.setMessage("통신중・・・");
			} else {
				this.outer.progressDialog.setMessage("Now Loading・・・");
			}
			this.outer.progressDialog.show();
		}
	}
}
