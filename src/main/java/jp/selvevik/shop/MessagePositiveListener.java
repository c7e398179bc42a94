package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class MessagePositiveListener implements DialogInterface.OnClickListener
{
	final MessageDialogTask owner;
	
	MessagePositiveListener( MessageDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) {

		GameManager.saveStorage.dialogShowing = false;
		// Only this button sets initialized; No and cancel leave it as is.
		GameSaveData.initialized = true;
	}
}
