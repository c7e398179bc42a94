/*
 * Runnable that, when run, passes the data URI of the Intent captured at construction to
 * TwitterActivity.handleOAuthCallback.
 */
package jp.obdeTia;

import android.content.Intent;

class TwitterIntentHandler implements Runnable
{
	final TwitterActivity activity;
	private final Intent intent;

	TwitterIntentHandler(final TwitterActivity activity, final Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		activity.handleOAuthCallback(intent.getData());
	}
}
