/*
 * Receives the reply to the player-data update request. It ignores both success and failure
 * bodies, so no local state changes.
 */
package jp.obdeTia;

import jp.obdeTia.http.HttpResponseHandler;

/**
 * AppNoticeManager の匿名 HttpResponseHandler クラス。
 * playerDataUPDATE.php のレスポンスを処理する（現状 no-op）。
 */
class PlayerDataUpdateCallback extends HttpResponseHandler {

	final PlayerDataUpdateRunnable task;

	PlayerDataUpdateCallback(PlayerDataUpdateRunnable task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String response) {
	}

	@Override
	public void onFailure(String response) {
	}
}
