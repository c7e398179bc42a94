/*
 * Once the game has started and an ad controller exists, marks ads as paused and removes them.
 */
package jp.obdeTia;

class DelayedResumeTask implements Runnable {

	public void run() {
		System.out.println("postDelayed    saskjailksajsa   postDelayed");
		if (GameManager.gameStarted
				&& GameManager.adController != null) {
			GameManager.adController.isPaused = true;
			GameManager.adController.removeAds();
		}
	}

}
