/*
 * Receives the reply to the play-data fetch request. It ignores both success and failure bodies,
 * so no local state changes.
 */
package jp.obdeTia;

import jp.obdeTia.http.HttpResponseHandler;

/**
 * AppNoticeManager の匿名 HttpResponseHandler クラス。
 * playDataGetter.php のレスポンスを処理する（現状 no-op）。
 */
class PlayDataFetchCallback extends HttpResponseHandler {

	final PlayDataFetchRunnable task;

	PlayDataFetchCallback(PlayDataFetchRunnable task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String response) {
	}

	@Override
	public void onFailure(String response) {
	}
}
