/*
 * Starts a HandlerThread so the reply is handled on its own looper. It then sends the app name,
 * the UUID and the caller's pairs to the player-data creation request, logging each pair.
 * PlayerDataUploadHandler quits the looper once the reply arrives.
 */
package jp.obdeTia;

import android.os.HandlerThread;

import jp.obdeTia.http.HttpRequestTask;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * プレイヤーの UUID と指定パラメータを playerDataMake.php に送信する。
 */
class PlayerDataUploadRunnable implements Runnable {

	final AppNoticeManager outer;
	private final String[] params;

	PlayerDataUploadRunnable(AppNoticeManager outer, String[] params) {
		this.outer = outer;
		this.params = params;
	}

	@Override
	public void run() {
		// The thread must be started before getLooper is called; getLooper returns null for a
		// thread that is not alive.
		HandlerThread thread = new HandlerThread("uDFPS");
		thread.start();
		PlayerDataUploadHandler handler = new PlayerDataUploadHandler(this, thread.getLooper());

		Logger.log(handler, GameManager.activity, "http://samplestudio.example/php/playerDataMake.php");

		HttpRequestTask request = new HttpRequestTask(
				GameManager.activity,
				"http://samplestudio.example/php/playerDataMake.php",
				handler,
				false);
		request.addParam("appName", GameConfig.appName);
		request.addParam("UUID", GameManager.uuid);
		// params must hold an even number of entries, read as name, value pairs.
		for (int i = 0; i < this.params.length; i += 2) {
			Logger.log(new StringBuilder(String.valueOf(this.params[i])).append("=").append(this.params[i + 1]).toString());
			request.addParam(this.params[i], this.params[i + 1]);
		}
		request.execute();

		Logger.log("ユーアルエル=http://samplestudio.example/php/playerDataMake.php");
		Logger.log("aN=" + GameConfig.appName);
		Logger.log("ud==" + GameManager.uuid);
	}
}
