/*
 * Handles the dialog's "No" button by letting rendering continue and resuming sound, so play
 * carries on as before.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class NeutralClickListener implements
	DialogInterface.OnClickListener {
final ShowExitDialogTask owner;
NeutralClickListener(ShowExitDialogTask owner){
	this.owner = owner;
}
public void onClick(DialogInterface dialog, int which) {
	GameManager.canRender = true;
	if (GameManager.soundManager != null) {
		GameManager.soundManager.resume();
	}
}
}
