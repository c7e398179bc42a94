/*
 * Shows a dialog with a caller-supplied title and message; No goes to MessageNeutralListener, Ok
 * to MessagePositiveListener and cancel to MessageCancelListener, each holding this task.
 */
package jp.selvevik.shop;

import android.app.AlertDialog;

import jp.obdeTia.GameManager;

class MessageDialogTask implements Runnable
{
	private final String title, message;
	
	MessageDialogTask( String title, String message )
	{
		this.title = title;
		this.message = message;
	}
	
	@Override
    public void run() {

		new AlertDialog.Builder( GameManager.activity )
			.setTitle( title )
			.setMessage( message )
			.setNeutralButton( "No", new MessageNeutralListener( this ) )
			.setPositiveButton( "Ok", new MessagePositiveListener( this ) )
			.setOnCancelListener( new MessageCancelListener( this ) )
			.create().show();
    }
}
