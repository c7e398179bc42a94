/*
 * Shows a network-error dialog whose text is Japanese or English depending on
 * GameManager.isJapanese; its OK button runs ErrorOkListener, which resets the shop state.
 */
package jp.selvevik.shop;

import android.app.AlertDialog;

import jp.obdeTia.GameManager;

class ErrorDialogTask implements Runnable
{
	@Override
    public void run()
	{
		String title, message;
		if( GameManager.isJapanese )
		{
			title = "通信エラー";
			message = "商品の読み込みに失敗しました";
		}
		else
		{
			title = "Network Error";
			message = "Network Error";		
		}

		new AlertDialog.Builder( GameManager.activity )
			.setTitle( title )
			.setMessage( message )
			.setPositiveButton( "OK", new ErrorOkListener( this ) )
			.create().show();
    }
}
