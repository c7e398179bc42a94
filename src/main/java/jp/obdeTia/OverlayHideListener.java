/*
 * The first touch after the panel is shown marks the current page dismissed, hides iconLayout,
 * zeroes the badge count and opens the page's dataKey through saveStorage; later touches are
 * consumed with no effect.
 */
package jp.obdeTia;

import android.view.MotionEvent;
import android.view.View;

/**
 * AppNoticeManager の匿名 OnTouchListener クラス。
 * タッチ時にオーバーレイを隠す。常に true を返し、タッチイベントを消費する。
 */
class OverlayHideListener implements View.OnTouchListener {

	final AppNoticeManager outer;

	OverlayHideListener(AppNoticeManager manager) {
		this.outer = manager;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!this.outer.currentPage.dismissed) {
			this.outer.currentPage.dismissed = true;
			this.outer.iconLayout.setVisibility(View.INVISIBLE);
			this.outer.badgeCount = 0;
			GameManager.saveStorage.openUrl(this.outer.currentPage.dataKey);
		}
		return true;
	}
}
