/*
 * Slides the notice panel up out of view over half a second, once per showing. dismissed is set
 * first, so further touches do nothing until PanelSlideInRunnable clears it.
 */
package jp.obdeTia;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * アイコンレイアウトを上方にスライドアウトさせるアニメーション処理。
 * アニメーション終了時の処理は SlideOutEndListener が行う。
 */
class SlideOutRunnable implements Runnable {

	final AnimateOutTouchListener touchListener;
	private final View targetView;

	SlideOutRunnable(AnimateOutTouchListener touchListener, View targetView) {
		this.touchListener = touchListener;
		this.targetView = targetView;
	}

	@Override
	public void run() {
		if (!this.touchListener.outer.currentPage.dismissed) {
			this.touchListener.outer.currentPage.dismissed = true;

			TranslateAnimation anim;
			if (GameManager.isLandscape) {
				anim = new TranslateAnimation(0, 0, 0,
						-(100 * GameManager.viewState.scale));
			} else {
				anim = new TranslateAnimation(0, 0, 0,
						-(150 * GameManager.viewState.scale));
			}
			anim.setDuration(500L);
			anim.setAnimationListener(new SlideOutEndListener(this));

			// The touched view must sit in a RelativeLayout whose parent is the FrameLayout panel,
			// as PanelSlideInRunnable builds it for the close view; otherwise these casts throw.
			RelativeLayout parent = (RelativeLayout) this.targetView.getParent();
			FrameLayout frame = (FrameLayout) parent.getParent();
			frame.startAnimation(anim);
			frame.setVisibility(View.INVISIBLE);
		}
	}
}
