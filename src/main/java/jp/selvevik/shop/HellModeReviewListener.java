package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;

class HellModeReviewListener implements DialogInterface.OnClickListener
{
	final HellModeDialogTask owner;
	
	HellModeReviewListener( HellModeDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// Cleared first so that both the online and offline branches release the dialog flag.
		GameManager.saveStorage.dialogShowing = false;
		// Offline, nothing is saved; only a localized alert is shown.
		if( GameManager.saveStorage.isNetworkAvailable() )
		{
			GameSaveData.pendingBonus = 1;
			GameSaveData.firstUnlocked = 1;
			GameSaveData.resetFlag = 30;
			GameSaveData.bonusE = -1;
			GameSaveData.bonusA = -2;
			GameSaveData.dashCooldown = 1;
			// Values are saved before the store page opens.
			GameSaveData.saveAll();

			// ストアのアプリページを開く
			GameManager.saveStorage.openUrl( "market://details?id=" + GameConfig.packageName );
		}
		else
		{
			if( GameManager.isJapanese )
			{
				GameManager.saveStorage.showAlert( "エラー", "インターネットに接続できませんでした" );
			}
			else if( GameManager.isKorean )
			{
				GameManager.saveStorage.showAlert( "에러" , "네트워크에 접속되지 않습니다" );
			}
			else
			{
				GameManager.saveStorage.showAlert( "error", "Could not connect to the Internet" );
			}
		}
	}
}
