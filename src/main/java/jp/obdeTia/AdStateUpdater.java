/*
 * Applies the flags that the ad callbacks set on AdController, in a fixed order. A pending refresh
 * deletes the current ad, and a pending selection builds the view named by selectedAdName. Then a
 * received ad or a running animation starts the next animation, and a finished animation
 * repositions the ad. Each flag is cleared once handled, so setting it once causes one action.
 */
package jp.obdeTia;

class AdStateUpdater implements Runnable {

	final AdController owner;

	AdStateUpdater(AdController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.needsRefresh) {
			owner.deleteAdsense();
			owner.needsRefresh = false;
		}
		if (owner.isAdMakeSelected) {
			if (owner.adView != null) owner.deleteAdsense();
			System.out.println("adMakedName adMakedName " + owner.selectedAdName + " " + owner.totalProbability + "  " + owner.isAdRunning);

			// selectedAdName must be non-null while isAdMakeSelected is true; a name not matched
			// below calls recalculateProbability instead of building a view.
			if (owner.selectedAdName.equals("adMob")) {
				owner.createAdMobView();
			} else if (owner.selectedAdName.equals("adMaker")) {
				owner.createMasAdView();
			} else if (owner.selectedAdName.equals("adLantis")) {
				owner.createAdMakerView();
			} else if (owner.selectedAdName.equals("amoad")) {
				owner.createAmoadView();
			} else if (owner.selectedAdName.equals("nend")) {
				owner.createNendAdView();
			} else {
				owner.recalculateProbability();
			}
			owner.isAdMakeSelected = false;
		}
		if (owner.adView != null) {
			if (owner.isAdRunning) {
				Logger.log("isStartOpAnimation", owner.adContainer.getLeft(), owner.adContainer.getTop(), owner.adView.getWidth(), owner.adView.getHeight());
				if (!owner.isAnimating) {
					owner.startOpAnimation2();
				} else {
					Logger.log("isStartOpAnimation FAIL!!!");
				}
				owner.isAdRunning = false;
			} else if (owner.isAnimating) {
				Logger.log("isStartOpAnimation2", owner.adContainer.getLeft(), owner.adContainer.getTop(), owner.adView.getWidth(), owner.adView.getHeight());
				owner.startSlideAnimation();
				owner.isAnimating = false;
			}
			if (owner.isAdRemoved) {
				Logger.log("all ad open ");
				owner.updateAdPosition(owner.offsetX, owner.offsetY);
				owner.isAdRemoved = false;
			}
		}
	}
}
