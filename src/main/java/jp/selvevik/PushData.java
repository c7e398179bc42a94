/*
 * Holds the last push notice in static fields shared with PushActivity and its listeners.
 * onPushReceived splits the notice text, then either passes it straight to a drawable scene or
 * starts PushActivity to ask the user.
 */
package jp.selvevik;

import android.content.Context;
import android.content.Intent;

import jp.obdeTia.GameManager;
import jp.obdeTia.http.SubstringFinder;

/**
 *
 * push通知で受け取った情報を保持するクラス
 *
 */
public class PushData {

	public static String message;//プッシュ通知用のメッセージ
	public static String url;//urlが貼ってある場合はここ
	public static String payload;//追加で使いたい情報がある場合はここ

	public static boolean hasPending;//まだダイアログを表示していない通知があるか否か
	public static boolean appRunning;//通知を受け取った時にアプリが描画可能な状態だったか否か

    public static void onPushReceived(Context context, Intent intent) {

        Intent launchIntent;
        String m = intent.getStringExtra("message");
        System.out.println(" message:" + m);
        // Three successive readUntil("~") calls fill message, url and payload in that order.
        SubstringFinder finder = new SubstringFinder(m);
        message = finder.readUntil("~");
        url     = finder.readUntil("~");
        payload = finder.readUntil("~");
        hasPending = true;

        // appRunning is read later by the dialog listeners to decide between launching the game
        // and moving to the background.
        appRunning = GameManager.canRender && GameManager.scene != null;
        if(appRunning){
        	GameManager.scene.onEvent(url,payload);

        }else{
	        launchIntent = new Intent(context,PushActivity.class);
	        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        launchIntent.setAction(Intent.ACTION_VIEW);
	        context.startActivity(launchIntent);
        }
    }

    public static void registerToken(String token) {
        // The task is posted to the UI thread of GameManager.activity, which must be set first.
        GameManager.activity.runOnUiThread( new TokenSetTask(token) );
    }
}
