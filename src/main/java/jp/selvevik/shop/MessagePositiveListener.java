package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class MessagePositiveListener implements DialogInterface.OnClickListener
{
	final MessageDialogTask owner;
	
	MessagePositiveListener( MessageDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) {

		GameManager.saveStorage.dialogVisible = false;
		// Only this button sets billingStartPending; No and cancel leave it as is.
		GameSaveData.billingStartPending = true;
	}
}
