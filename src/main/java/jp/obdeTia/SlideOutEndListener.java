/*
 * When the slide-out animation ends while the manager is offline, this clears that flag, drops the
 * current page and calls startIconLoading. Otherwise the end changes nothing.
 */
package jp.obdeTia;

import android.view.animation.Animation;

/**
 * AppNoticeManager の匿名 AnimationListener クラス。
 * SlideOutRunnable アニメーション終了後に呼ばれる。
 * offline フラグが立っていれば startIconLoading() を呼び出す。
 */
class SlideOutEndListener implements Animation.AnimationListener {

	final SlideOutRunnable slide;

	SlideOutEndListener(SlideOutRunnable slide) {
		this.slide = slide;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (this.slide.touchListener.outer.offline) {
			this.slide.touchListener.outer.offline = false;
			this.slide.touchListener.outer.currentPage = null;
			this.slide.touchListener.outer.startIconLoading();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
