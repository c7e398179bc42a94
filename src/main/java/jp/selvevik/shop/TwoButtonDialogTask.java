/*
 * Shows a dialog whose title, message and two button labels all come from the caller; the positive
 * button goes to TwoButtonPositiveListener, which clears dialogVisible and starts a new game.
 */
package jp.selvevik.shop;

import android.app.AlertDialog;

import jp.obdeTia.GameManager;

/**
 * There is no negative button; neutral and cancel only clear dialogVisible.
 */
class TwoButtonDialogTask implements Runnable
{
	private final String title, message, neutralText, positiveText;
	
	TwoButtonDialogTask( String title, String message, String neutralText, String positiveText )
	{
		this.title = title;
		this.message = message;
		this.neutralText = neutralText;
		this.positiveText = positiveText;
	}
	
	@Override
    public void run() {
		
		// Neutral, positive and cancel each get their own listener holding this task, and all of
		// them clear dialogVisible.
		new AlertDialog.Builder( GameManager.activity )
			.setTitle( title )
			.setMessage( message )
			.setNeutralButton( neutralText, new TwoButtonNeutralListener( this ) )
			.setPositiveButton( positiveText, new TwoButtonPositiveListener( this ) )
			.setOnCancelListener( new TwoButtonCancelListener( this ) )
			.create().show();
    }
}
