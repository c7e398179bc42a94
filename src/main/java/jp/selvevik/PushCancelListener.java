/*
 * When the push dialog is cancelled, launches the game if it was running when the notice came in;
 * otherwise drops the dialog and moves the task to the background.
 */
package jp.selvevik;

import android.content.DialogInterface;

/**
 *
 * プッシュ通知のオプションダイアログのキャンセルイベントに対するリスナ
 *
 */
public class PushCancelListener implements DialogInterface.OnCancelListener {

	final PushActivity activity;

	public PushCancelListener(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(PushData.appRunning){
			activity.launchAndFinish();
		}else{
			activity.removeDialog(0);
			activity.activity.moveTaskToBack(true);


		}
	}
}
