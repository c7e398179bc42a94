package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

/**
 * Declining only clears dialogVisible and leaves save data unchanged.
 */
class HellModeNoListener implements DialogInterface.OnClickListener
{
	final HellModeDialogTask owner;
	
	HellModeNoListener( HellModeDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) { 
		GameManager.saveStorage.dialogVisible = false;
	}
}
