package jp.obdeTia;

class ServerRecoveryTask implements Runnable {

	final ServerLoadCallback callback;
	private final String message;

	ServerRecoveryTask(ServerLoadCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		Logger.log("\uff92\uff9d \uff83 \uff85 \uff9d\uff7d \uff92 \uff9d\uff83 ", message);
		callback.task.owner.parseAdWeights(message);
		callback.task.owner.recalculateProbability();
		// layoutMode 1 gives RetryAdTask one more showAdByName call. retryCount and
		// serverDown are reset from the failure state.
		callback.task.owner.layoutMode = 1;
		callback.task.owner.retryCount = 0;
		GameManager.serverDown = false;
	}
}
