/*
 * The neutral button of TwoButtonDialogTask; it only clears dialogVisible and leaves save data as
 * it was.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class TwoButtonNeutralListener implements DialogInterface.OnClickListener
{
	final TwoButtonDialogTask owner;
	
	TwoButtonNeutralListener( TwoButtonDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		GameManager.saveStorage.dialogVisible = false;
	}
}
