/*
 * When the slide-in animation ends, this listener resets the current page's tick counter and
 * raises its threshold by one, capped at maxThreshold, so each later showing needs more runs
 * before the panel slides in again.
 */
package jp.obdeTia;

import android.view.animation.Animation;

/**
 * AppNoticeManager の匿名 AnimationListener クラス。
 * パネルスライドイン完了後に閾値を増加させる。
 */
class PanelSlideEndListener implements Animation.AnimationListener {

	final PanelSlideInRunnable slide;

	PanelSlideEndListener(PanelSlideInRunnable slide) {
		this.slide = slide;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When the icon is hidden or the manager is offline, the counters are left untouched.
		if (this.slide.outer.iconHidden || this.slide.outer.offline) return;
		this.slide.outer.currentPage.tickCount = 0;
		this.slide.outer.currentPage.threshold++;
		if (this.slide.outer.currentPage.threshold > this.slide.outer.currentPage.maxThreshold) {
			this.slide.outer.currentPage.threshold = this.slide.outer.currentPage.maxThreshold;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
