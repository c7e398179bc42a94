/*
 * Picks one ad network by a weighted random draw and puts its banner over the game. parseAdWeights
 * fills weights, recalculateProbability draws an index and showAdByName records the pick as a name
 * plus a flag. Each create method hands its view to addAdView, which places it in one container
 * that all networks share. animate moves that container, and updateAdPosition can turn an end
 * point into layout margins. removeAds and deleteAdsense drop the views, and once setEnabled(true)
 * has set adFree, both setAdPaused and showAdByName refuse new banners.
 */
package jp.obdeTia;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import jp.obdeTia.http.SubstringFinder;

import jp.a.a.AdLantisView;
import jp.co.cyberagent.AmoadView;

import mediba.ad.sdk.android.openx.MasAdView;

import net.nend.android.NendAdView;

/**
 * The game's rotating banner. The ad server's weights pick a network; its view waits invisible in
 * a container over the GL view until the network reports an ad, then slides in. The flags set
 * here from any thread are applied on the UI thread by AdStateUpdater, posted every frame.
 */
public class AdController {

	/** The networks, in the order of the ad server's weights. */
	static final String[] AD_NAMES = {"adMob", "adMaker", "adLantis", "amoad", "nend"};
	/**
	 * Index i is the weight of AD_NAMES[i]. parseAdWeights fills them in order and
	 * recalculateProbability sums them.
	 */
	final float[] weights = new float[AD_NAMES.length];

	public View adView;
	ViewGroup adContainer;
	View amoadView;
	final AdEventListener adListener;
	LocationManager locationManager;
	Location location;
	/**
	 * selectAd draws again only while this stays below the five entries of AD_NAMES.
	 */
	int retryCount;
	int layoutMode;
	/**
	 * showAdByName sets isAdMakeSelected together with selectedAdName to mark a fresh pick.
	 */
	boolean isAdRunning, isAdBlocked, isAdRemoved, isAnimating, isAdMakeSelected;
	public boolean isPaused, adHidden, needsRefresh, adFree;
	String selectedAdName = "";
	/**
	 * The sum of the weights at the latest draw.
	 */
	float totalProbability;
	/**
	 * The target of startSlideAnimation. setAdHidden sets offsetY.
	 */
	int offsetX, offsetY;

	public AdController() {
		// The listener is made first because it serves every network's callbacks and also the
		// location updates that removeAds stops with removeUpdates.
		adListener = new AdEventListener(this);
		GameManager.activity.runOnUiThread(new LocationStartTask(this));
	}

	/** Every frame, on the GL thread: the UI thread applies what is pending. */
	public void hideAds() {
		GameManager.activity.runOnUiThread(new AdStateUpdater(this));
	}

	/** false resumes, loading the weights when there is no ad yet. */
	public void setAdPaused(boolean paused) {
		isPaused = paused;
		// Weights are fetched only when no banner exists and the ad-free item is not owned, so
		// resuming with a banner in place only clears isPaused.
		if (!paused && adView == null && !adFree) {
			GameManager.activity.runOnUiThread(new ServerDataLoadTask(this, GameConfig.appName));
		}
	}

	/** true: the ad-free item is owned, so ads stop and go. */
	public void setEnabled(boolean adFree) {
		this.adFree = adFree;
		if (adFree) {
			// Pausing as well as removing means that a later setAdPaused(false) still loads
			// nothing, since adFree blocks it there and in showAdByName.
			isPaused = true;
			removeAds();
		}
	}

	public void removeAds() {
		GameManager.activity.runOnUiThread(new AdViewRemover(this));
		// The references drop on the calling thread at once while the view removal waits for the
		// UI thread, so a check of adView straight after this sees null.
		adView = amoadView = null;
		if (locationManager != null) locationManager.removeUpdates(adListener);
	}

	/** The weights as the ad server sends them, "w~w~w~w~w~"; null or a short reply gives equal weights. */
	void parseAdWeights(String data) {
		// Each readUntil takes the text up to the next "~". A value that Float.parseFloat rejects
		// resets all five weights to 1 and discards those already read.
		SubstringFinder finder = new SubstringFinder(data);
		for (int i = 0; i < weights.length; i++) {
			String value = finder.readUntil("~");
			try {
				weights[i] = Float.parseFloat(value);
			} catch (RuntimeException e) {
				java.util.Arrays.fill(weights, 1);
				return;
			}
		}
	}

	/** Picks a network at random by weight. */
	void recalculateProbability() {
		totalProbability = 0;
		for (float w : weights) totalProbability += w;
		// With weights 1, 1, 2, 0, 0 the total is 4. A draw of 2.5 falls to 1.5, then 0.5, then
		// -1.5, so index 2, adLantis, is chosen.
		float r = (float) (Math.random() * totalProbability);
		for (int i = 0; i < weights.length; i++) {
			r -= weights[i];
			// The last index catches draws that never drop below zero. With a total of 0, r stays
			// 0 and the final entry is chosen.
			if (r < 0 || i == weights.length - 1) {
				showAdByName(AD_NAMES[i]);
				return;
			}
		}
	}

	/** After a network failed: another pick, until every network has had its turn. */
	void selectAd() {
		if (retryCount < AD_NAMES.length) {
			recalculateProbability();
		}
	}

	/** The retries the banner gets after the ad server fails (layoutMode). */
	public void setMode(int layoutMode, int unused) {
		// The second argument is ignored.
		this.layoutMode = layoutMode;
	}

	void showAdByName(String name) {
		// With the ad-free item owned, the pick is dropped and the previous name stays.
		if (adFree) return;
		selectedAdName = name;
		isAdMakeSelected = true;
	}

	void deleteAdsense() {
		// Only the current view is removed. Both references are cleared even when nothing was
		// attached.
		if (adContainer != null && adView != null) {
			adContainer.removeView(adView);
		}
		adView = amoadView = null;
	}

	void createAdMobView() {
		com.google.ads.AdView view = new com.google.ads.AdView(GameManager.activity);
		addAdView(view);
		view.setAdListener(adListener);
		view.loadAd(new com.google.ads.AdRequest());
	}

	void createMasAdView() {
		MasAdView view = new MasAdView(GameManager.activity);
		addAdView(view);
		view.setAdListener(adListener);
		view.start();
		// mediba's listener has no call for an ad received, so its banner opens once it is made.
		isAdRunning = true;
	}

	void createAdMakerView() {
		AdLantisView view = new AdLantisView(GameManager.activity);
		addAdView(view);
		view.setListener(adListener);
		view.load();
	}

	void createAmoadView() {
		AmoadView view = new AmoadView(GameManager.activity);
		// Only this network's view is also kept in amoadView. addAdView returns the same object it
		// stores in adView.
		amoadView = addAdView(view);
		view.setCallback(adListener);
		view.requestAd();
	}

	void createNendAdView() {
		NendAdView view = new NendAdView(GameManager.activity);
		addAdView(view);
		view.setListener(adListener);
		view.loadAd();
	}

	private View addAdView(View view) {
		// The container is built on first use, added to the overlay at wrap-content size, and then
		// reused by every network.
		if (adContainer == null) {
			adContainer = new LinearLayout(GameManager.activity);
			GameManager.overlayLayout.addView(adContainer, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		view.setVisibility(View.INVISIBLE);
		adContainer.addView(view);
		// Each call adds one more child. deleteAdsense is what takes the current one out again.
		return adView = view;
	}

	/** The opening: the banner drops in from above its place. */
	void startOpAnimation2() {
		// The start y is minus the banner's height, so a 50-pixel banner begins 50 pixels above
		// its place. Before layout the height is 0 and nothing moves.
		animate(new TranslateAnimation(0, 0, -adView.getHeight(), 0));
	}

	/** Slides the banner to offsetX, offsetY. */
	void startSlideAnimation() {
		// The deltas are measured from the container's layout position. With left 0, top 0 and
		// offsetY -480, the container moves 480 pixels up.
		animate(new TranslateAnimation(0, offsetX - adContainer.getLeft(), 0, offsetY - adContainer.getTop()));
	}

	private void animate(Animation animation) {
		animation.setDuration(500);
		// Fill-after keeps the end position drawn once the 500 ms are over, even though the layout
		// itself has not moved.
		animation.setFillAfter(true);
		animation.setAnimationListener(new AdAnimationListener(this));
		adContainer.startAnimation(animation);
	}

	/** Moves the container's layout to where the animation left it. */
	void updateAdPosition(int x, int y) {
		// The animation is cleared first so that its kept end transform is not added on top of the
		// new margins, which would double the shift.
		adContainer.clearAnimation();
		// The cast holds because addAdView attached the container with LinearLayout.LayoutParams
		// inside the overlay LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		adContainer.setLayoutParams(params);
	}

	/** Slides the banner off the top (true) or back (false); no view work on the calling thread. */
	public void setAdHidden(boolean hidden) {
		adHidden = hidden;
		// Using the full overlay height moves the banner past the top edge whatever its own size.
		// 0 is its home row.
		offsetY = hidden ? -GameManager.overlayLayout.getHeight() : 0;
		isAnimating = true;
	}

	public void restoreAd() {
		setAdHidden(false);
	}
}
