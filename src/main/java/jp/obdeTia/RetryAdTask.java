/*
 * Posted after a server failure: decrements layoutMode and, while it stays at or above 0, shows
 * the configured ad again.
 */
package jp.obdeTia;

class RetryAdTask implements Runnable {

	final ServerLoadCallback callback;

	RetryAdTask(ServerLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (GameManager.canRender) {
			callback.task.owner.layoutMode--;
			if (callback.task.owner.layoutMode >= 0) {
				callback.task.owner.showAdByName(GameConfig.adName);
			}
		}
	}
}
