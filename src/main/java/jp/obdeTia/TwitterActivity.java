/*
 * Runs Twitter OAuth sign-in so the game can post a tweet. On creation it shows a plain white
 * screen with one status text view and starts a worker thread, so no network work runs on the UI
 * thread. startOAuth sets up a twitter4j client and either reuses an access token stored in the
 * "twitterToken" preferences or gets a request token and opens its authorization page in a
 * browser. The twitter and requestToken fields carry that state into handleOAuthCallback, which
 * swaps the callback's verifier for an access token, saves it and opens the tweet box, so
 * startOAuth must run first on the same instance.
 */
package jp.obdeTia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 *
 * twitterへの投稿を行う際に認証等を行うアクティビティ
 *
 *
 */
public class TwitterActivity extends Activity {

    /**
     * A saved login counts only when both the token and the secret are non-empty; otherwise a
     * fresh browser authorization starts.
     */
    protected void startOAuth(){
    twitter = new TwitterFactory().getInstance();
    // The consumer key and secret must be set before any token request.
    twitter.setOAuthConsumer(GameConfig.consumerKey, GameConfig.consumerSecret);// OAuthクライアントの設定

    // The same preference file and keys are written by handleOAuthCallback, so the names here must
    // match there.
    SharedPreferences pref = getSharedPreferences("twitterToken", MODE_PRIVATE);

    String token       = pref.getString(GameConfig.tokenKey, null);
    String tokenSecret = pref.getString(GameConfig.tokenSecretKey, null);

    if( !(token != null && token.length() > 0) || !(tokenSecret.length() > 0) ){
    // トークンがまだ取得できていない
        try {
            // OAuthのリクエストトークン取得
        	requestToken = twitter.getOAuthRequestToken(GameConfig.callbackUrl);
            // ブラウザを起動する
            String authUrl = requestToken.getAuthorizationURL();
            // The activity is not finished on this path, so it stays alive to take the browser's
            // callback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)));
        } catch (TwitterException e) {
        	// The language flags are checked Japanese first, then Korean, with English as the
        	// fallback, and the activity finishes after the dialog is shown.
        	if(GameManager.isJapanese){
        		GameManager.saveStorage.showNoticeDialog("エラー", "twitterに接続出来ませんでした");
        	}else if(GameManager.isKorean){
        		GameManager.saveStorage.showNoticeDialog("에러", "twitter에 접속하지 못하였습니다");
        	}else{
        		GameManager.saveStorage.showNoticeDialog("error", "cannot connect to network,Try again later");
        	}
        	finish();
        }
    }else{
    	// A stored token means no sign-in is needed, so this goes straight to the tweet box.
    	TweetLauncher launcher = new TweetLauncher();
    	finish();
    	launcher.showTweetBox();
    }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout v = new LinearLayout(this);
        v.setBackgroundColor(Color.rgb(255,255,255));
        v.setOrientation(LinearLayout.VERTICAL);
        // requestWindowFeature must come before setContentView, or Android rejects the window
        // feature.
        setContentView(v);

        // テキストビュー生成
        statusView = new TextView(this);
        statusView.setTextSize(16);
        statusView.setTextColor(Color.rgb(0, 0, 0));
        setWrapContent(statusView);
        v.addView(statusView);

        // twitterの処理を別スレッドで開始
        TwitterActivityRunner runner = new TwitterActivityRunner(this);
        // The runner gets this activity, so it can use its fields and methods off the UI thread.
        Thread thread = new Thread(runner);
        thread.start();
    }

    /**
     * These are set in startOAuth and read in handleOAuthCallback, so both steps must use one
     * instance.
     */
    Twitter      twitter;
    RequestToken requestToken;
    private TextView statusView;
    private static void setWrapContent(View child) {
        child.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A newly delivered intent is handed to a TwitterIntentHandler on a new thread together
        // with this activity, not handled on the UI thread.
        Thread thread = new Thread(new TwitterIntentHandler(this,intent));
        thread.start();
    }

    /**
     * ログインに成功したらアクセストークン、トークンシークレットを保存
     *
     * @param uri
     */
    void handleOAuthCallback(Uri uri) {
     // OAuth認証作業プロセスの実行
    	Logger.log("ただいま");
    	// Only a URI that starts with the callback URL and holds the verifier parameter is
    	// handled; anything else just finishes the activity.
    	if(uri != null && uri.toString().startsWith(GameConfig.callbackUrl)
                && uri.toString().indexOf(GameConfig.oauthVerifierParam) != -1) {

    		Logger.log("認証できてる");

            try {// アクセストークンを取得
                // Despite its name, this value is the OAuth verifier taken from the callback
                // query.
                String token = uri.getQueryParameter(GameConfig.oauthVerifierParam);
                // This needs the requestToken saved by startOAuth; a mismatched or missing one
                // makes the exchange fail into the catch below.
                AccessToken at = twitter.getOAuthAccessToken(requestToken, token);// アクセストークン
                // アクセストークンを保存
                SharedPreferences.Editor e = getSharedPreferences("twitterToken",
                                MODE_PRIVATE).edit();
                e.putString(GameConfig.tokenKey, at.getToken());
                e.putString(GameConfig.tokenSecretKey, at.getTokenSecret());
                // commit writes synchronously, so the token is saved before the tweet box opens.
                e.commit();//永続化　ログイン情報の保存
                Logger.log("finish");
                TweetLauncher launcher = new TweetLauncher();
                finish();
		    	launcher.showTweetBox();
            } catch (TwitterException e) {
            	// On failure nothing is saved, so the next startOAuth starts a new browser
            	// sign-in.
            	finish();
            	if(GameManager.isJapanese){
            		GameManager.saveStorage.showNoticeDialog("エラー", "もう一度お試しください");
            	}else if(GameManager.isKorean){
            		GameManager.saveStorage.showNoticeDialog("error", "Please  try again");
            	}else{
            		GameManager.saveStorage.showNoticeDialog("error", "Please  try again");
            	}
                Log.e("TwitterException", e.toString());
            }
        }else{
        	   finish();
        }

    }


}
