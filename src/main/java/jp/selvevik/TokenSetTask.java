/*
 * Sends the push token with the app name and device UUID to the game server, and TokenSetCallback
 * handles the reply.
 */
package jp.selvevik;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.http.HttpRequestTask;
import jp.obdeTia.http.HttpResponseHandler;

/**
 *
 * pushの通知用の個人識別IDのサーバー登録を行うタスククラス
 *
 *
 */
class TokenSetTask implements Runnable {
    /** Token */
    private final String token;
    TokenSetTask(String token) {
        this.token = token;
    }
    @Override
    public void run() {

        HttpResponseHandler handler = new TokenSetCallback(this);
        String url = "https://game-server.example/php/playerTokenSet.php";
        // Run is posted to the UI thread by PushData.registerToken; the final false argument is
        // passed to HttpRequestTask unchanged.
        HttpRequestTask task = new HttpRequestTask(GameManager.activity,url, handler, false);
        task.addParam("appName", GameConfig.appName);
        task.addParam("UUID", GameManager.uuid);
        task.addParam("token", token);
        task.execute();
    }
}
