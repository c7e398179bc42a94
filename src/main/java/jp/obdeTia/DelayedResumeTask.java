package jp.obdeTia;

/**
 * Posted 10 s after suspendGame. It removes ads only if the game is still suspended, and marks
 * them paused so restoreState brings them back.
 */
class DelayedResumeTask implements Runnable {

	public void run() {
		System.out.println("postDelayed    saskjailksajsa   postDelayed");
		if (GameContext.gameStarted
				&& GameContext.adController != null) {
			GameContext.adController.isPaused = true;
			GameContext.adController.removeAds();
		}
	}

}
