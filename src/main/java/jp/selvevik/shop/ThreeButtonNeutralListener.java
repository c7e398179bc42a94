package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

/**
 * The neutral button adds 50 to tweetPromptThreshold, saves, then clears dialogVisible; for
 * example 200 becomes 250, and repeated presses keep adding.
 */
class ThreeButtonNeutralListener implements DialogInterface.OnClickListener
{
	final ThreeButtonDialogTask owner;
	
	ThreeButtonNeutralListener( ThreeButtonDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) {

		GameSaveData.tweetPromptThreshold += 50;
		GameSaveData.saveAll();
		GameManager.saveStorage.dialogVisible = false;
	}
}
