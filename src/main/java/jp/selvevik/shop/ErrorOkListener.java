/*
 * After OK on the error dialog, sets shopState to 1 and shopCounter, frameCount and productIndex
 * to 0, shows the new-app icon and clears the scene's loading flag.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class ErrorOkListener implements DialogInterface.OnClickListener
{
	final ErrorDialogTask owner;
	
	ErrorOkListener( ErrorDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		GameSaveData.shopState = 1;
		GameSaveData.shopCounter = 0;
		GameSaveData.frameCount = 0;
		GameSaveData.productIndex = 0;
		GameManager.saveStorage.showNewAppIcon();
		GameManager.scene.isLoading = false;
	}
}
