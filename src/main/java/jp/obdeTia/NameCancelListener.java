/*
 * Cancel handler for the name dialog; its onClick does nothing, so the stored name stays
 * unchanged.
 */
package jp.obdeTia;

import android.content.DialogInterface;

class NameCancelListener implements DialogInterface.OnClickListener {
	final NameDialogRunnable dialog;

	NameCancelListener(NameDialogRunnable dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
	}

}
