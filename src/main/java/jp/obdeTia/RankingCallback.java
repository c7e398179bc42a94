/*
 * Parses the ranking reply as '~'-separated fields: own rank, total, selected rank, then up to
 * five rank/name pairs stored in items. Both outcomes first clear started, set finished and
 * dismiss the progress dialog.
 */
package jp.obdeTia;

import jp.obdeTia.http.HttpResponseHandler;
import jp.obdeTia.http.SubstringFinder;

/**
 * AppNoticeManager の匿名 HttpResponseHandler クラス。
 * ランキングサーバーからのレスポンスを解析して
 * GameManager.scene の myRank / rankTotal / selectedRank と items 配列を更新する。
 */
class RankingCallback extends HttpResponseHandler {

	final RankingRunnable task;

	RankingCallback(RankingRunnable task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String response) {
		this.task.outer.started = false;
		this.task.outer.finished = true;
		this.task.outer.dismissProgress();

		SubstringFinder finder = new SubstringFinder(response);

		String myRankStr = finder.readUntil("~");
		// An empty or missing field stops parsing, so the scene keeps the values set so far; a
		// non-numeric field throws NumberFormatException.
		if (myRankStr == null || myRankStr.length() == 0) return;
		GameManager.scene.myRank = Integer.parseInt(myRankStr);

		String totalStr = finder.readUntil("~");
		if (totalStr == null || totalStr.length() == 0) return;
		GameManager.scene.rankTotal = Integer.parseInt(totalStr);

		String selectedStr = finder.readUntil("~");
		if (selectedStr == null || selectedStr.length() == 0) return;
		GameManager.scene.selectedRank = Integer.parseInt(selectedStr);

		// Rows are read only when selectedRank does not exceed rankTotal, and then finished goes
		// back to false. For example, 3 of 10 reads rows, while 11 of 10 leaves finished true.
		if (GameManager.scene.selectedRank <= GameManager.scene.rankTotal) {
			for (int i = 0; i < 5; i++) {
				String rankStr = finder.readUntil("~");
				if (rankStr == null) break;
				this.task.outer.items[i] = new RankEntry(
						this.task.outer,
						Integer.parseInt(rankStr),
						finder.readUntil("~"));
			}
			this.task.outer.finished = false;
		}
	}

	@Override
	public void onFailure(String response) {
		this.task.outer.started = false;
		this.task.outer.finished = true;
		this.task.outer.dismissProgress();
	}
}
