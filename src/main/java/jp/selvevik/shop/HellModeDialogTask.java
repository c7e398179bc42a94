/*
 * Picks the title and message by language, checking Japanese before Korean and falling back to
 * English, then routes NO, OK and cancel to HellModeNoListener, HellModeReviewListener and
 * HellModeCancelListener, each given this task.
 */
package jp.selvevik.shop;

import android.app.AlertDialog;

import jp.obdeTia.GameManager;

/**
 * Asks for a review; NO, OK and cancel each clear dialogVisible, and only OK can change save data.
 */
class HellModeDialogTask implements Runnable
{
    @Override
    public void run()
    {
    	String title, message;
    	if( GameManager.isJapanese )
    	{
    		title = "激アツ!!新モードを\"無料\"でゲット！";
    		message = "アプリレビューで課金アイテム[ジゴクモード]を\n\"無料\"で手に入れませんか？\nレビューすれば、激アツモードプレゼント！";
    	}
    	else if( GameManager.isKorean )
    	{
    		title = "[HELL MODE]를 손에 넣어라!";
    		message = "어플에 리뷰를 달아서 [HELL MODE]를 손에 넣지 않겠습니까?";
    	}
    	else
    	{
    		title = "Get [HELL MODE]!!";
    		message = "review this application \n and get [HELL MODE]!!";
    	}

		// The same builder chain wires all three outcomes, so every way of closing the dialog
		// reaches one of the listeners.
		new AlertDialog.Builder( GameManager.activity )
		.setTitle( title )
		.setMessage( message )
		.setNegativeButton( "NO", new HellModeNoListener( this ) )
		.setPositiveButton( "OK", new HellModeReviewListener( this ) )
		.setOnCancelListener( new HellModeCancelListener( this ) )
		.create().show();
    }
}
