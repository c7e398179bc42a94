/*
 * Handles OK on the review prompt: with a network connection it unlocks the mode and saves before
 * opening the store page, and without one it only shows a localized error notice.
 */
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
		// Cleared before the network check, so the flag is reset on both branches.
		GameManager.saveStorage.dialogVisible = false;
		if( GameManager.saveStorage.isNetworkConnected() )
		{
			GameSaveData.unlockedModes = 1;
			GameSaveData.hellBadge = 1;
			GameSaveData.hellBadgeDelay = 30;
			GameSaveData.hellTrialState = -1;
			GameSaveData.hellTrialCount = -2;
			GameSaveData.firstItemGift = 1;
			// saveAll runs before openUrl, so the unlocked values are written before the store
			// page opens.
			GameSaveData.saveAll();

			// ストアのアプリページを開く
			GameManager.saveStorage.openUrl( "market://details?id=" + GameConfig.packageName );
		}
		else
		{
			// Offline, no save data changes; only a notice in the player's language is shown.
			if( GameManager.isJapanese )
			{
				GameManager.saveStorage.showNoticeDialog( "エラー", "インターネットに接続できませんでした" );
			}
			else if( GameManager.isKorean )
			{
				GameManager.saveStorage.showNoticeDialog( "에러" , "네트워크에 접속되지 않습니다" );
			}
			else
			{
				GameManager.saveStorage.showNoticeDialog( "error", "Could not connect to the Internet" );
			}
		}
	}
}
