/*
 * Task that finishRanking starts on a new thread; run only calls adController.restoreAd.
 */
package jp.obdeTia;

class NetworkRunnable implements Runnable {
	final GameScene ranking;

	NetworkRunnable(GameScene rank) {
		this.ranking = rank;
	}

	@Override
	public void run() {
		GameManager.adController.restoreAd();
	}
}
