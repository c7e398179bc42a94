/*
 * Sets the activity title to the app name, pendingKey and a ranking label. It then requests
 * ranking data for one score slot, sending the player's score and a name column chosen by
 * language; RankingCallback handles the reply.
 */
package jp.obdeTia;

import jp.obdeTia.http.HttpRequestTask;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * 指定スコア番号・スコア値でランキングサーバーに問い合わせる。
 */
class RankingRunnable implements Runnable {

	final AppNoticeManager outer;
	private final int scoreIndex;
	private final int score;

	RankingRunnable(AppNoticeManager outer, int scoreIndex, int score) {
		this.outer = outer;
		this.scoreIndex = scoreIndex;
		this.score = score;
	}

	@Override
	public void run() {
		GameManager.activity.setTitle(new StringBuilder(String.valueOf(
				GameManager.activity.getResources().getString(GameConfig.appNameRes)))
				.append(" - ").append(this.outer.pendingKey).append(" ")
				.append("RANKING").append(" -").toString());

		RankingCallback handler = new RankingCallback(this);
		HttpRequestTask request = new HttpRequestTask(
				GameManager.activity,
				"http://samplestudio.example/php/ranking.php",
				handler,
				false);
		request.addParam("appName", GameConfig.appName);
		request.addParam("UUID", GameManager.uuid);
		// scoreIndex is zero-based but the slot name is one-based, so 0 is sent as score1.
		request.addParam("scoreNo", "score" + (this.scoreIndex + 1));
		if (GameManager.isJapanese) {
			request.addParam("nameLanguage", "userNameJP");
		} else if (GameManager.isKorean) {
			request.addParam("nameLanguage", "userNameKR");
		} else {
			request.addParam("nameLanguage", "userNameEN");
		}
		// The score is sent as decimal text; for example, 1200 becomes "1200".
		request.addParam("score", "" + this.score);
		request.execute();
	}
}
