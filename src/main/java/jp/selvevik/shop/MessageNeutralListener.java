/*
 * Listener for the No button, which MessageDialogTask attaches as its neutral button, so pressing
 * it behaves the same as cancelling.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

/**
 * "No" only clears dialogVisible; billingStartPending is left unchanged.
 */
class MessageNeutralListener implements DialogInterface.OnClickListener
{
	final MessageDialogTask owner;
	
	MessageNeutralListener( MessageDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) {

		GameManager.saveStorage.dialogVisible = false;
	}
}
