/*
 * Runnable run on the UI thread that builds a text field, fills it from GameManager.tweetText when
 * that is set, and shows an alert dialog around it. OK passes control to TweetOkListener and
 * Cancel to TweetCancelListener, and both read input through this object.
 */
package jp.obdeTia;

import android.app.AlertDialog;
import android.widget.EditText;

class TweetInputDialog implements Runnable
{
	final TweetLauncher launcher;
	public EditText input;

	TweetInputDialog(final TweetLauncher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void run()
	{
		input = new EditText(GameManager.activity);
		if(GameManager.tweetText != null){input.setText(GameManager.tweetText);}// キャンセル時の入力内容を復元
		new AlertDialog.Builder(GameManager.activity)
			.setTitle("tweet")
			.setView(input)
			.setPositiveButton("OK", new TweetOkListener(this))
			.setNegativeButton("Cancel", new TweetCancelListener(this))
			.show();
	}
}
