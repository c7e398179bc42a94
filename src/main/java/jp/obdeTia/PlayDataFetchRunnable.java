/*
 * Sends a play-data fetch request with the app name, the device UUID and caller-supplied pairs,
 * then executes it with a PlayDataFetchCallback as the reply handler.
 */
package jp.obdeTia;

import jp.obdeTia.http.HttpRequestTask;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * playDataGetter.php にプレイデータの取得リクエストを送る。
 */
class PlayDataFetchRunnable implements Runnable {

	final AppNoticeManager outer;
	private final String[] params;

	PlayDataFetchRunnable(AppNoticeManager outer, String[] params) {
		this.outer = outer;
		this.params = params;
	}

	@Override
	public void run() {
		PlayDataFetchCallback handler = new PlayDataFetchCallback(this);
		HttpRequestTask request = new HttpRequestTask(
				GameManager.activity,
				"http://samplestudio.example/php/playDataGetter.php",
				handler,
				false);
		request.addParam("appName", GameConfig.appName);
		request.addParam("UUID", GameManager.uuid);
		// params must hold an even number of entries, read as name, value, name, value; for
		// example {"score1","30"} adds score1=30.
		for (int i = 0; i < this.params.length; i += 2) {
			request.addParam(this.params[i], this.params[i + 1]);
		}
		request.execute();
		Logger.log("ユーアルエル=http://samplestudio.example/php/playDataGetter.php");
	}
}
