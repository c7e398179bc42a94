/*
 * Replaces any toast the manager holds. The old toast is cancelled, then a new one with the given
 * text, duration, gravity and offsets is made, stored in toast and shown, so a new message
 * replaces the old one instead of waiting behind it.
 */
package jp.obdeTia;

import android.widget.Toast;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * トーストメッセージを UI スレッドで表示する。
 * 既存のトーストをキャンセルしてから新しいものを生成して表示する。
 */
class ToastRunnable implements Runnable {

	final AppNoticeManager outer;
	private final String text;
	private final int duration;
	private final int gravity;
	private final int xOffset;
	private final int yOffset;

	ToastRunnable(AppNoticeManager outer, String text, int duration, int gravity, int xOffset, int yOffset) {
		this.outer = outer;
		this.text = text;
		this.duration = duration;
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	@Override
	public void run() {
		if (this.outer.toast != null) {
			this.outer.toast.cancel();
		}
		this.outer.toast = Toast.makeText(GameManager.activity, this.text, this.duration);
		this.outer.toast.setGravity(this.gravity, this.xOffset, this.yOffset);
		this.outer.toast.show();
	}
}
