/*
 * Starts an HTTP request for the ad weight data of the given game name, with a ServerLoadCallback
 * that reaches back to this task's AdController when the response arrives.
 */
package jp.obdeTia;

import jp.obdeTia.http.HttpRequestTask;

class ServerDataLoadTask implements Runnable {

	final AdController owner;
	private final String gameName;

	ServerDataLoadTask(AdController owner, String gameName) {
		this.owner = owner;
		this.gameName = gameName;
	}

	@Override
	public void run() {
		ServerLoadCallback callback = new ServerLoadCallback(this);
		HttpRequestTask httpRequest = new HttpRequestTask(GameManager.activity, "http://games.example/php/adServerDataLoad.php", callback, false);
		httpRequest.addParam("gameName", gameName);
		httpRequest.execute(new Void[0]);
	}
}
