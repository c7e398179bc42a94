/*
 * Shows the name dialog when run on the UI thread: an EditText prefilled with userName, an OK
 * button and a Cancel button. run() sets nameField before the dialog appears, and NameOkListener
 * later reads it.
 */
package jp.obdeTia;

import android.app.AlertDialog;
import android.widget.EditText;

class NameDialogRunnable implements Runnable
{
	final GameScene owner;
      public EditText nameField;
	NameDialogRunnable(GameScene owner)
	{
		this.owner = owner;
	}

	public void run() {
		nameField = new EditText(GameManager.activity);
		if( GameManager.userName != null )
			nameField.setText(GameManager.userName);
		new AlertDialog.Builder(GameManager.activity)
		.setTitle("your name")
		.setView(nameField)
		.setPositiveButton("OK", new NameOkListener(this))
		.setNegativeButton("Cancel", new NameCancelListener(this))
		.show();
	}

}
