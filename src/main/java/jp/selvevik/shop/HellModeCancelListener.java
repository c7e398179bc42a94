package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

/**
 * Back or an outside touch counts as NO and only clears dialogVisible.
 */
class HellModeCancelListener implements DialogInterface.OnCancelListener
{
	final HellModeDialogTask owner;
	
	HellModeCancelListener( HellModeDialogTask owner ) { this.owner = owner; }
	@Override
	public void onCancel( DialogInterface dialog ) { GameManager.saveStorage.dialogVisible = false; }
}
