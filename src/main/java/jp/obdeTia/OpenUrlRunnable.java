/*
 * Opens a URL with an ACTION_VIEW intent. It first asks the PackageManager how many activities can
 * handle the intent and calls startActivity only when at least one exists; otherwise it shows a
 * localized notice dialog through saveStorage.
 */
package jp.obdeTia;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * 指定 URL をインテントで開く。開けるアプリが無い場合はエラーダイアログを表示する。
 */
class OpenUrlRunnable implements Runnable {

	final AppNoticeManager outer;
	private final String url;

	OpenUrlRunnable(AppNoticeManager outer, String url) {
		this.outer = outer;
		this.url = url;
	}

	@Override
	public void run() {
		PackageManager pm = GameManager.activity.getPackageManager();
		Uri uri = Uri.parse(this.url);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// With zero matches, startActivity would throw ActivityNotFoundException, so this count
		// guards the launch.
		int resolveCount = pm.queryIntentActivities(intent, 0).size();
		if (resolveCount > 0) {
			GameManager.activity.startActivity(intent);
		} else if (GameManager.isJapanese) {
			GameManager.saveStorage.showNoticeDialog("ウェブサイトを開けませんでした", "しばらくしてから再度お試しください");
		} else if (GameManager.isKorean) {
			GameManager.saveStorage.showNoticeDialog("cannot conect web site", "sorry,please try again later");
		} else {
			GameManager.saveStorage.showNoticeDialog("cannot conect web site", "sorry,please try again later");
		}
	}
}
