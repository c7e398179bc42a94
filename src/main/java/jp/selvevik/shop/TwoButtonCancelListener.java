/*
 * Handles back or an outside touch on the TwoButtonDialogTask dialog by only clearing
 * dialogVisible, with no change to save data.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class TwoButtonCancelListener implements DialogInterface.OnCancelListener
{
	final TwoButtonDialogTask owner;
	
	TwoButtonCancelListener( TwoButtonDialogTask owner ) { this.owner = owner; }
	@Override
	public void onCancel( DialogInterface dialog )
	{
		GameManager.saveStorage.dialogVisible = false;
	}
}
