/*
 * Handles the player-data creation reply on the looper of the HandlerThread that
 * PlayerDataUploadRunnable starts. A first '~' field of "1" writes the testdaze score and sets
 * GameManager.testMode; a failure sets serverDown. Both paths quit the looper, which ends that
 * thread.
 */
package jp.obdeTia;

import android.os.Looper;

import jp.obdeTia.http.HttpResponseHandler;
import jp.obdeTia.http.SubstringFinder;

/**
 * AppNoticeManager の匿名 HttpResponseHandler クラス。
 * playerDataMake.php からのレスポンスを処理する。
 * 先頭の値が "1" なら testdaze を書き込み、testMode を立てる。
 */
class PlayerDataUploadHandler extends HttpResponseHandler {

	final PlayerDataUploadRunnable task;

	PlayerDataUploadHandler(PlayerDataUploadRunnable task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public void onSuccess(String response) {
		Logger.log("res=" + response);
		SubstringFinder finder = new SubstringFinder(response);
		String flag = finder.readUntil("~");
		if (flag != null && flag.equals("1")) {
			Logger.log("??????shokika????????????", GameManager.uuid);
			this.task.outer.writeScore("testdaze", 1);
			GameManager.testMode = true;
		}
		getLooper().quit();
	}

	@Override
	public void onFailure(String response) {
		GameManager.serverDown = true;
		getLooper().quit();
	}
}
