/*
 * Animation callbacks for the ad view: the start makes an existing adView visible, and the end
 * sets isAdRemoved, which AdStateUpdater consumes to reposition the ad.
 */
package jp.obdeTia;

import android.view.View;
import android.view.animation.Animation;

class AdAnimationListener implements Animation.AnimationListener {

	final AdController owner;

	AdAnimationListener(AdController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		owner.isAdRemoved = true;
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
		if (owner.adView != null) {
			owner.adView.setVisibility(View.VISIBLE);
		}
	}
}
