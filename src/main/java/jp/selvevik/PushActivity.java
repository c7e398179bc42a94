/*
 * Shows a dialog for a push notice that came in while the game could not draw, using the static
 * PushData fields. onResume shows dialog 0 once per pending notice and clears the flag. The
 * dialog's listeners either call launchAndFinish, which starts the game activity, passes url and
 * payload to the scene and finishes, or drop the dialog and send the task to the background.
 */
package jp.selvevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;

/**
 *
 * プッシュ通知を受け取った時に起動するアクティビティ
 *
 */
public class PushActivity extends Activity {

	/**
	 * Holds this same activity, set in onCreate; the listeners reach moveTaskToBack through it.
	 */
	PushActivity activity;

	final void launchAndFinish(){
		Intent launchIntent = new Intent(activity,GameManager.activityClass);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.setAction(Intent.ACTION_VIEW);
		startActivity(launchIntent);
		// This runs right after startActivity and needs GameManager.scene to be non-null.
		GameManager.scene.onEvent(PushData.url, PushData.payload);
		removeDialog(0);
		activity.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity = this;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dia =  super.onCreateDialog(id);

		switch (id) {
		// Only id 0 is built here; any other id returns what the superclass gives.
		case 0:
			System.out.println(PushData.message + "   " + PushData.url + "  " + PushData.payload);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(GameConfig.appNameRes));
			builder.setMessage(PushData.message);
			builder.setIcon(getResources().getIdentifier("ic_launcher",
					"drawable", getPackageName()));
			builder.setPositiveButton(getString(GameConfig.pushOkRes),
					new PushPositiveListener(this));
			builder.setNegativeButton(getString(GameConfig.pushCancelRes),
					new PushNegativeListener(this));
			builder.setOnCancelListener(new PushCancelListener(this));
			dia = builder.create();
			break;
		}
		return dia;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("push onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PushData.hasPending) {
			// Managed dialogs are cached after the first creation, so removing it first makes
			// onCreateDialog rebuild it with the current message.
			removeDialog(0);
			showDialog(0);
			PushData.hasPending = false;
		}
		System.out.println("push onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("push onStart");
	}

	@Override
	public void onUserLeaveHint() {
		// Leaving the screen drops the dialog, so it is only shown again when a new notice sets
		// hasPending.
		removeDialog(0);
		System.out.println("push onUserLeaveHint");
	}
}
