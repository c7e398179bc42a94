/*
 * Handles the positive button of the three-way prompt: online it opens a Twitter page chosen by
 * language and saves tweetPromptThreshold as -1, and offline it shows a localized error notice.
 */
package jp.selvevik.shop;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class ThreeButtonPositiveListener implements DialogInterface.OnClickListener
{
	final ThreeButtonDialogTask owner;
	
	ThreeButtonPositiveListener( ThreeButtonDialogTask owner ) { this.owner = owner; }
	@Override
	public void onClick( DialogInterface dialog, int which ) { 
		// Cleared first, so the flag is reset whether or not the network check succeeds.
		GameManager.saveStorage.dialogVisible = false;
		if( GameManager.saveStorage.isNetworkConnected() )
		{
			// Japanese is checked before Korean, and any other language gets the English page.
			if( GameManager.isJapanese )
			{
				GameManager.saveStorage.openUrl( "http://twitter.com/SAMPLE_STUDIO_J" );
			}
			else if( GameManager.isKorean )
			{
				GameManager.saveStorage.openUrl( "http://twitter.com/SAMPLE_STUDIO_K" );
			}
			else
			{
				GameManager.saveStorage.openUrl( "http://twitter.com/SAMPLE_STUDIO_E" );
			}
			
			// Set and saved only after the link opens; offline leaves tweetPromptThreshold unchanged.
			GameSaveData.tweetPromptThreshold = -1;
			GameSaveData.saveAll();
		}
		else
		{
			// Offline, only the notice is shown; the same language order picks its text.
			if( GameManager.isJapanese )
			{
				GameManager.saveStorage.showNoticeDialog( "エラー", "ネットワークに接続できませんでした" );
			}
			else if( GameManager.isKorean )
			{
				GameManager.saveStorage.showNoticeDialog( "에러" , "네트워크에 접속되지 않습니다" );
			}
			else
			{
				GameManager.saveStorage.showNoticeDialog( "error", "Could not connect to the Network" );
			}
		}
	}
}
