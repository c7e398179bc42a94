/*
 * Handles the ad weight response. Success parses it on a new thread via ServerRecoveryTask;
 * failure marks the server down, records a flag and schedules a retry.
 */
package jp.obdeTia;

import android.os.Handler;

import jp.obdeTia.http.HttpResponseHandler;

class ServerLoadCallback extends HttpResponseHandler {

	final ServerDataLoadTask task;

	ServerLoadCallback(ServerDataLoadTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String recoveredData) {
		Thread sThread = new Thread(new ServerRecoveryTask(this, recoveredData));
		sThread.start();
	}

	@Override
	public void onFailure(String errorMsg) {
		GameManager.serverDown = true;
		Number num = GameManager.saveStorage.readScoreFile("FlagAction_serverDown");
		int j = (num != null) ? num.intValue() : 0;
		// The stored flag is made odd: 0 becomes 1, 2 becomes 3, and 3 stays 3.
		j = (j % 2 == 0) ? (j + 1) : j;
		GameManager.saveStorage.writeScore("FlagAction_serverDown", j);
		Logger.log("\uff92\uff9d\uff83\uff85\uff9d\uff7d\u7d42\u4e86\uff92\uff9d\uff83\uff85\uff9d\uff7d\u7d42\u4e86\uff92\uff9d\uff83\uff85\uff9d\uff7d\u7d42\u4e86\uff92\uff9d\uff83\uff85\uff9d\uff7d\u7d42\u4e86 ", errorMsg, Integer.valueOf(j));
		if (task.owner.adView == null) {
			task.owner.parseAdWeights(null);
			task.owner.recalculateProbability();
		}
		// postDelayed waits 100,000 ms, that is 100 seconds; new Handler() needs a Looper on the
		// calling thread.
		Handler handler = new Handler();
		handler.postDelayed(new RetryAdTask(this), 100000);
	}
}
