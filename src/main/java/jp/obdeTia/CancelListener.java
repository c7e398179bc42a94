/*
 * Restores rendering and resumes sound when the exit dialog is cancelled without choosing a
 * button.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class CancelListener implements
	DialogInterface.OnCancelListener {
final ShowExitDialogTask owner;
CancelListener(ShowExitDialogTask owner){
	this.owner = owner;
}
public void onCancel(DialogInterface dialog) {
	GameManager.canRender = true;
	// Sound is resumed only if a sound manager exists.
	if (GameManager.soundManager != null) {
		GameManager.soundManager.resume();
	}
}
}
