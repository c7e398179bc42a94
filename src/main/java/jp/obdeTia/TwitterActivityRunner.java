/*
 * Runnable that calls startOAuth on the held TwitterActivity when run.
 */
package jp.obdeTia;

class TwitterActivityRunner implements Runnable
{
	final TwitterActivity activity;

	TwitterActivityRunner(final TwitterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.startOAuth();
	}
}
