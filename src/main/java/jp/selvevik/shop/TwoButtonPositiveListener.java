/*
 * Clears dialogVisible first and then calls GameSaveData.startNewGame, the only path of this
 * dialog that changes save data.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class TwoButtonPositiveListener implements DialogInterface.OnClickListener
{
	final TwoButtonDialogTask owner;
	
	TwoButtonPositiveListener( TwoButtonDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) {

		GameManager.saveStorage.dialogVisible = false;
		GameSaveData.startNewGame();
	}
}
