/*
 * Detaches the ad container from the overlay, clears its animation and children, then nulls it so
 * later null checks see no ad.
 */
package jp.obdeTia;

class AdViewRemover implements Runnable {

	final AdController owner;

	AdViewRemover(AdController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.adContainer != null) {
			GameManager.overlayLayout.removeView(owner.adContainer);
			owner.adContainer.clearAnimation();
			owner.adContainer.removeAllViews();
			owner.adContainer.invalidate();
			owner.adContainer = null;
		}
	}
}
