/*
 * The negative button sets tweetPromptThreshold to -1 whatever its earlier value, saves it, then
 * clears dialogVisible.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class ThreeButtonNegativeListener implements DialogInterface.OnClickListener
{
	final ThreeButtonDialogTask owner;
	
	ThreeButtonNegativeListener( ThreeButtonDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) {

		GameSaveData.tweetPromptThreshold = -1;
		GameSaveData.saveAll();
		GameManager.saveStorage.dialogVisible = false;
	}
}
