/*
 * On the OK button, shows a short "now tweeting" toast in the current language, then passes the
 * dialog's text to the launcher, which posts it on a new thread.
 */
package jp.obdeTia;

import android.content.DialogInterface;
import android.widget.Toast;

class TweetOkListener implements DialogInterface.OnClickListener
{
	final TweetInputDialog dialog;

	TweetOkListener(final TweetInputDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i)
	{
		{
			String info;
			if(GameManager.isJapanese){info = "tweetしています...";}
			else if(GameManager.isKorean){info = "now tweeting...";}
			else{info = "now tweeting...";}
			GameManager.saveStorage.showToast(info, Toast.LENGTH_SHORT, 0, 0, (int)(GameConfig.screenHeight /
																									2 *
			                                                                      GameManager.viewState.scale));
		}
		// GameManager.tweetText is not updated here, so a later dialog starts from whatever an
		// earlier cancel saved.
		dialog.launcher.postTweet(dialog.input.getText().toString());
	}
}
