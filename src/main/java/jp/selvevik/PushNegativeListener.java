/*
 * The dialog's No button launches the game if it was running when the notice came in; otherwise it
 * drops the dialog and moves the task to the background.
 */
package jp.selvevik;

import android.content.DialogInterface;

/**
 *
 * プッシュ通知のオプションダイアログのNo(ネガティブ)イベントに対するリスナ
 *
 */
public class PushNegativeListener implements DialogInterface.OnClickListener {

	final PushActivity activity;

	public PushNegativeListener(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(PushData.appRunning){
			activity.launchAndFinish();
		}else{
			activity.removeDialog(0);
			activity.activity.moveTaskToBack(true);
		}
	}
}
