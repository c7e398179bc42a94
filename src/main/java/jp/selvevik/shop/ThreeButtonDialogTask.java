package jp.selvevik.shop;

import android.app.AlertDialog;

import jp.obdeTia.GameManager;

/**
 * Three-way prompt: negative sets tweetPromptThreshold to -1, neutral and cancel add 50, and positive opens a
 * link.
 */
class ThreeButtonDialogTask implements Runnable
{
	private final String title, message, negativeText, neutralText, positiveText;
	
	ThreeButtonDialogTask( String title, String message, String negativeText, String neutralText, String positiveText )
	{
		this.title = title;
		this.message = message;
		this.negativeText = negativeText;
		this.neutralText = neutralText;
		this.positiveText = positiveText;
	}
	
	@Override
    public void run() {

		// Every path, including cancel, clears dialogVisible.
		new AlertDialog.Builder( GameManager.activity )
			.setTitle( title )
			.setMessage( message )
			.setNegativeButton( negativeText, new ThreeButtonNegativeListener( this ) )
			.setNeutralButton( neutralText, new ThreeButtonNeutralListener( this ) )
			.setPositiveButton( positiveText, new ThreeButtonPositiveListener( this ) )
			.setOnCancelListener( new ThreeButtonCancelListener( this ) )
			.create().show();
    }
}
