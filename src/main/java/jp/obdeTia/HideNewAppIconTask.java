/*
 * Runs on the UI thread to hide the icon layout and stop its animation; when there is no layout,
 * no panel, and an earlier load, it starts another load.
 */
package jp.obdeTia;

import android.view.View;

class HideNewAppIconTask implements Runnable {

	final AppNoticeManager outer;

	HideNewAppIconTask(AppNoticeManager outer) {
		this.outer = outer;
	}

	public void run() {
		if (this.outer.iconLayout != null) {
			this.outer.iconLayout.setVisibility(View.INVISIBLE);
			this.outer.iconHidden = true;
			this.outer.iconLayout.clearAnimation();
			return;
		}
		if ((this.outer.currentPage == null) && (this.outer.loadCount != 0))
			this.outer.startIconLoading();
	}
}
