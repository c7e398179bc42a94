/*
 * Handles the server reply for a push token registration.
 */
package jp.selvevik;

import android.widget.Toast;

import jp.obdeTia.GameManager;
import jp.obdeTia.http.HttpResponseHandler;
import jp.obdeTia.http.SubstringFinder;

/**
 *
 * pushの通知用の個人識別IDのサーバー登録タスクに対するコールバック
 *
 *
 */
class TokenSetCallback extends HttpResponseHandler {
    final TokenSetTask task;

    TokenSetCallback(TokenSetTask task) {
        this.task = task;
    }
    @Override
    public void onSuccess(String str) {
        SubstringFinder finder = new SubstringFinder(str);
        String result = finder.readUntil("~");
        // Only a first "~"-delimited field equal to "1" counts as success; any other reply, null
        // included, changes nothing.
        if(result == null || !result.equals("1"))return;

        // The flag is stored with writeScore and also kept in memory.
        GameManager.saveStorage.writeScore("isRegistrationIdInit", 1);
        GameManager.registrationIdInit = true;
    }
    @Override
    public void onFailure(String e) {
          // A failed request only shows a toast, so registration stays uninitialized.
          Toast.makeText(GameManager.activity.getApplicationContext(), "エラーが発生しました。", Toast.LENGTH_LONG).show();
    }
}
