/*
 * Handles back or an outside touch on the MessageDialogTask dialog by only clearing dialogVisible,
 * leaving billingStartPending unchanged.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class MessageCancelListener implements DialogInterface.OnCancelListener
{
	final MessageDialogTask owner;
	
	MessageCancelListener( MessageDialogTask owner ) { this.owner = owner; }
	@Override
	public void onCancel( DialogInterface dialog )
	{
		GameManager.saveStorage.dialogVisible = false;
	}
}
