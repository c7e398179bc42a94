/*
 * On first use, builds the dark notice panel from the current page's icon, title, description and
 * close views, then adds it to the root layout. Later runs reuse iconLayout and only make it
 * visible. Each run counts one tick, and nothing shows until tickCount reaches threshold while
 * loading is false. The panel then slides down, and dismissed is cleared so the touch listeners
 * can act again.
 */
package jp.obdeTia;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * パネルを上方からスライドインさせるアニメーション処理。
 * currentPage が存在し、タイマー条件を満たしている場合のみ動作する。
 */
class PanelSlideInRunnable implements Runnable {

	final AppNoticeManager outer;

	PanelSlideInRunnable(AppNoticeManager outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// Every view reference must exist. A null icon is allowed only when visible is false.
		if (this.outer.currentPage == null) return;
		if (this.outer.currentPage.icon == null && this.outer.currentPage.visible) return;
		if (this.outer.currentPage.titleView == null) return;
		if (this.outer.currentPage.descriptionView == null) return;
		if (this.outer.currentPage.closeView == null) return;

		PanelState page = this.outer.currentPage;
		// The tick is counted before the check. With threshold 3, runs 1 and 2 return and run 3
		// proceeds. Ticks still add up while loading is true.
		page.tickCount++;
		if (page.tickCount < page.threshold || this.outer.loading) return;

		if (this.outer.iconLayout != null) {
			this.outer.iconLayout.setVisibility(View.VISIBLE);
		} else {
			// s turns the page's scale percentage into a factor (scale 100 gives 1.0). Each size
			// below is in units, multiplied by s and then by viewState.scale to get pixels.
			float s = this.outer.currentPage.scale / 100.0F;
			this.outer.iconLayout = new FrameLayout(GameManager.activity);
			this.outer.iconLayout.setPadding(0, 0, 0, 0);
			this.outer.iconLayout.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP));

			RelativeLayout innerLayout = new RelativeLayout(GameManager.activity);
			innerLayout.setPadding(0, 0, 0, 0);
			if (GameManager.isLandscape) {
				// The background spans the screen width plus both margins. Its height is
				// baseHeight plus 20·s in landscape or 45·s in portrait; with baseHeight 100 and s
				// 1.0 that is 120 or 145 units.
				innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
						(int) ((GameConfig.screenWidth + GameManager.viewState.margin * 2.0F)
								* GameManager.viewState.scale),
						(int) ((20.0F * s + this.outer.currentPage.baseHeight) * GameManager.viewState.scale)));
			} else {
				innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
						(int) ((GameConfig.screenWidth + GameManager.viewState.margin * 2.0F)
								* GameManager.viewState.scale),
						(int) ((45.0F * s + this.outer.currentPage.baseHeight) * GameManager.viewState.scale)));
			}
			innerLayout.setBackgroundColor(Color.argb(230, 0, 0, 0));
			this.outer.iconLayout.addView(innerLayout);

			float ox = this.outer.currentPage.offsetX;
			// The rows give the left and top padding for the hint, the title and the description,
			// in that order. Portrait places them lower and starts the description at 10·s without
			// offsetX.
			float[][] offsets;
			if (GameManager.isLandscape) {
				offsets = new float[][]{
					{ox + 10.0F * s, 2.0F * s},
					{ox + 20.0F * s, 14.0F * s},
					{ox + 35.0F * s, 18.0F * s}
				};
			} else {
				offsets = new float[][]{
					{ox + 12.0F * s, 10.0F * s},
					{ox + 20.0F * s, 44.0F * s},
					{10.0F * s, 62.0F * s}
				};
			}

			if (this.outer.currentPage.icon != null) {
				this.outer.currentPage.icon.setVisibility(View.VISIBLE);
				this.outer.currentPage.icon.setPadding(
						(int) (10.0F * GameManager.viewState.scale),
						(int) (10.0F * s * GameManager.viewState.scale), 0, 0);
				this.outer.currentPage.icon.setLayoutParams(new LinearLayout.LayoutParams(
						(int) ((10.0F * s + this.outer.currentPage.offsetX) * GameManager.viewState.scale),
						(int) ((10.0F * s + this.outer.currentPage.baseHeight) * GameManager.viewState.scale)));
				this.outer.iconLayout.addView(this.outer.currentPage.icon);

				TextView hint = new TextView(GameManager.activity);
				hint.setPadding(
						(int) (offsets[0][0] * GameManager.viewState.scale),
						(int) (offsets[0][1] * GameManager.viewState.scale), 0, 0);
				if (GameManager.isLandscape) {
					if (GameManager.isJapanese) {
						hint.setText("←ｸﾘｯｸで遊ぼう!　サンプルスタジオ無料ゲーム♪");
					} else {
						hint.setText("←Click & Play!  Free Sample Studio's Game!");
					}
				} else {
					if (GameManager.isJapanese) {
						hint.setText("←ｸﾘｯｸで遊ぼう!\n　サンプルスタジオ無料ゲーム♪");
					} else {
						hint.setText("←Click & Play! \n　Free Sample Studio's Game!");
					}
				}
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the already-scaled value is used
				// directly as pixels.
				hint.setTextSize(0, 11.0F * s * GameManager.viewState.scale);
				this.outer.iconLayout.addView(hint);
			}

			this.outer.currentPage.titleView.setPadding(
					(int) (offsets[1][0] * GameManager.viewState.scale),
					(int) (offsets[1][1] * GameManager.viewState.scale), 0, 0);
			this.outer.iconLayout.addView(this.outer.currentPage.titleView);

			this.outer.currentPage.descriptionView.setPadding(
					(int) (offsets[2][0] * GameManager.viewState.scale),
					(int) (offsets[2][1] * GameManager.viewState.scale + this.outer.currentPage.titleView.getLineHeight()),
					0, 0);
			this.outer.iconLayout.addView(this.outer.currentPage.descriptionView);

			// closeView may still sit in the layout from an earlier build. A view that has a
			// parent cannot be added to another one, so that parent is emptied first.
			RelativeLayout existingParent = (RelativeLayout) this.outer.currentPage.closeView.getParent();
			if (existingParent != null) {
				existingParent.removeAllViews();
			}

			RelativeLayout line3Layout = new RelativeLayout(GameManager.activity);
			// The left padding pushes the close view toward the right edge: the screen width in
			// pixels minus four times its text size.
			line3Layout.setPadding(
					(int) (GameConfig.screenWidth * GameManager.viewState.scale
							- 4 * this.outer.currentPage.closeView.getTextSize()),
					(int) (8.0F * s * GameManager.viewState.scale), 0, 0);
			line3Layout.addView(this.outer.currentPage.closeView);
			this.outer.iconLayout.addView(line3Layout);

			GameManager.rootLayout.addView(this.outer.iconLayout);
		}

		this.outer.iconHidden = false;

		TranslateAnimation anim;
		// Landscape starts 100 scaled units above, portrait 150, and the panel moves down over one
		// second. SlideOutRunnable reverses these distances.
		if (GameManager.isLandscape) {
			anim = new TranslateAnimation(0, 0,
					-(100 * GameManager.viewState.scale), 0);
		} else {
			anim = new TranslateAnimation(0, 0,
					-(150 * GameManager.viewState.scale), 0);
		}
		anim.setDuration(1000L);
		anim.setAnimationListener(new PanelSlideEndListener(this));
		this.outer.iconLayout.startAnimation(anim);

		this.outer.currentPage.dismissed = false;
	}
}
