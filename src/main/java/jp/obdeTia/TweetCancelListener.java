/*
 * On the tweet dialog's Cancel button, saves the typed text into GameManager.tweetText so the next
 * dialog TweetInputDialog opens starts with it.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class TweetCancelListener implements DialogInterface.OnClickListener
{
	final TweetInputDialog dialog;

	TweetCancelListener(final TweetInputDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i)
	{
		{
			GameManager.tweetText = dialog.input.getText().toString();
		}
	}
}
