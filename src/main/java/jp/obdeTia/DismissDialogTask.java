package jp.obdeTia;

class DismissDialogTask implements java.lang.Runnable
{
	/**
	 * Runs on the UI thread. It does nothing if no exit dialog was ever built.
	 */
	public void run() {
		if(GameContext.exitDialog != null)
			GameContext.exitDialog.dismiss();
	}
}
