/*
 * Entry point for posting a tweet: showTweetBox opens the input dialog on the UI thread, postTweet
 * runs TweetPoster on a new thread, and showResult reports the outcome as a long toast whose text
 * depends on the language flags. As a dialog click listener, it opens the Twitter web page in a
 * viewing activity.
 */
package jp.obdeTia;

import android.content.DialogInterface;
import android.widget.Toast;
import android.content.Intent;
import android.net.Uri;

class TweetLauncher implements DialogInterface.OnClickListener
{
	TweetLauncher()
	{}

	void showResult(final boolean success)
	{
		String result;
		if(success)
		{
			result = GameManager.isJapanese ? "tweetに成功しました" : GameManager.isKorean ? "tweet success" : "tweet success";
		}
		else
		{
			result = GameManager.isJapanese ? "tweetに失敗しました。時間を空けてもう一度お試しください" : GameManager
					.isKorean ? "tweet에 실패했습니다...나중에 다시 시도하십시오" : "tweet failed.Please try again later";
		}
		// The toast offset is half the screen height times viewState.scale; this method is called
		// from TweetPoster's thread.
		GameManager.saveStorage.showToast(result, Toast.LENGTH_LONG, 0, 0, (int)(GameConfig
				.screenHeight / 2 * GameManager.viewState.scale));
	}

	public void showTweetBox()
	{
		Logger.log("createTexstBox");
		GameManager.activity.runOnUiThread(new TweetInputDialog(this));
	}

	public void postTweet(final String message)
	{
		Thread thread = new Thread(new TweetPoster(this, message));
		thread.start();
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		GameManager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/")));
	}
}
