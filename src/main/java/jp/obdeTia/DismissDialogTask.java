/*
 * Closes the exit dialog if one has been created; otherwise does nothing.
 */
package jp.obdeTia;

class DismissDialogTask implements java.lang.Runnable
{
	public void run() {
		if(GameManager.exitDialog != null)
			GameManager.exitDialog.dismiss();
	}
}
