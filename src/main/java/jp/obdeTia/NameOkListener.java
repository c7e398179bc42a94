/*
 * On OK, copies the dialog's text into GameManager.userName, saves it under "userName" and sends
 * the same value under the JP, KR and EN name keys. It relies on nameField, which
 * NameDialogRunnable.run sets.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class NameOkListener implements DialogInterface.OnClickListener {
	final NameDialogRunnable dialog;

	NameOkListener(NameDialogRunnable dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		GameManager.userName = dialog.nameField.getText().toString();
		GameManager.saveStorage.writeStrings("userName",GameManager.userName);
		GameManager.saveStorage.updatePlayerData("userNameJP",GameManager.userName,
				 "userNameKR",GameManager.userName,
				 "userNameEN",GameManager.userName);
	}

}
