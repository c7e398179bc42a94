/*
 * Consumes every touch on the notice panel and posts a SlideOutRunnable for the touched view on
 * the UI thread, which slides the panel out.
 */
package jp.obdeTia;

import android.view.MotionEvent;
import android.view.View;

/**
 * AppNoticeManager の匿名 OnTouchListener クラス。
 * タッチすると SlideOutRunnable を UI スレッドで実行する。
 */
class AnimateOutTouchListener implements View.OnTouchListener {

	final AppNoticeManager outer;

	AnimateOutTouchListener(AppNoticeManager manager) {
		this.outer = manager;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		GameManager.activity.runOnUiThread(new SlideOutRunnable(this, view));
		return true;
	}
}
