/*
 * Handles the dialog's "Ok" button by stopping rendering first, then finishing the activity to
 * leave the game.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class PositiveClickListener implements
	DialogInterface.OnClickListener {
final ShowExitDialogTask owner;
PositiveClickListener(ShowExitDialogTask owner){
	this.owner = owner;
}
public void onClick(DialogInterface dialog, int which) {
	GameManager.canRender = false;
	GameManager.activity.finish();
}
}
