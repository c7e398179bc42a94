/*
 * The dialog's Yes button always launches the game and passes the notice's url and payload on,
 * whatever appRunning holds.
 */
package jp.selvevik;

import android.content.DialogInterface;

/**
 *
 * プッシュ通知のオプションダイアログのYes(ポジティブ)イベントに対するリスナ
 *
 */
public class PushPositiveListener implements DialogInterface.OnClickListener {

	final PushActivity activity;

	public PushPositiveListener(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.launchAndFinish();
	}
}
