/*
 * Builds and shows a confirmation dialog with the given message; "No" or cancelling resumes the
 * game, while "Ok" ends it.
 */
package jp.obdeTia;

import android.app.AlertDialog;

class ShowExitDialogTask implements java.lang.Runnable
{
	private final String message;
	ShowExitDialogTask(String message){
		this.message = message;
	}
	public void run() {
		// The dialog is stored in GameManager so DismissDialogTask can close it later.
		GameManager.exitDialog = new AlertDialog.Builder(GameManager.activity)
				.setMessage(message).setNeutralButton("No",
						new NeutralClickListener(this)).setPositiveButton(
						"Ok", new PositiveClickListener(this))
				.setOnCancelListener(new CancelListener(this)).create();
		GameManager.exitDialog.show();
	}
}
