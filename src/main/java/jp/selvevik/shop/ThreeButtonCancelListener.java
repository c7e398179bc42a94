/*
 * On back or an outside touch, raises tweetPromptThreshold by 50 exactly like the neutral button,
 * saves, then clears dialogVisible.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class ThreeButtonCancelListener implements DialogInterface.OnCancelListener
{
	final ThreeButtonDialogTask owner;
	
	ThreeButtonCancelListener( ThreeButtonDialogTask owner ) { this.owner = owner; }
	@Override
	public void onCancel( DialogInterface dialog ) {

		// A threshold of 100 becomes 150; each cancel adds another 50.
		GameSaveData.tweetPromptThreshold += 50;
		GameSaveData.saveAll();
		GameManager.saveStorage.dialogVisible = false;
	}
}
