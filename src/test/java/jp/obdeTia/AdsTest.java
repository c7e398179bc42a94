/*
 * Drives the game under Robolectric with a local game server whose ad weights each test sets, then
 * watches GameManager.adController across frames. The tests check which network's banner shows,
 * how failures are retried, and how the banner hides and returns around the ranking and card and
 * when the app goes to the background. The no-fill switch on the first network's view is static,
 * so it is reset after every test.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;

import gameserver.GameServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.nend.android.NendAdView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static final PrintStream QUIET = new PrintStream(OutputStream.nullOutputStream());
	private GameHost host;

	/** Launches the game with the ad server giving these weights (AdMob, mediba, adLantis, amoad, nend). */
	private AdController launch(String weights) throws Exception {
		GameServerStandIn server = new GameServerStandIn(QUIET);
		server.start();
		server.adWeights = weights;
		host = new GameHost(QUIET, server);
		return GameManager.adController;
	}

	@After
	public void allNetworksFill() {
		com.google.ads.AdView.fill = true;
	}

	private boolean shows(Class<?> network) {
		// Requires an exact class match rather than instanceof, and the view must also be shown.
		return GameManager.adController.adView != null && GameManager.adController.adView.getClass() == network
				&& GameManager.adController.adView.isShown();
	}

	@Test
	public void theWeightsPickANetworkWhoseBannerComesInWhenItHasAnAd() throws Exception {
		launch("0~0~0~0~5~");
		assertTrue(host.until(() -> shows(NendAdView.class)));
		// Only the fifth weight is non-zero, so the total is 5 and that network is the only one
		// that can be picked.
		assertEquals(5f, GameManager.adController.totalProbability, 0);
	}

	@Test
	public void medibasBannerOpensOnceMadeForItsListenerHasNoCallForAnAd() throws Exception {
		launch("0~5~0~0~0~");
		assertTrue(host.until(() -> shows(mediba.ad.sdk.android.openx.MasAdView.class)));
	}

	@Test
	public void aFailingNetworkIsPickedAgainUntilTheRetriesRunOut() throws Exception {
		com.google.ads.AdView.fill = false;
		AdController ads = launch("1~0~0~0~0~");
		// With no fill, the retry count climbs to 5; twenty more frames then show it stops there
		// and the banner stays hidden.
		assertTrue(host.until(() -> ads.retryCount == 5));
		host.frames(20);
		assertEquals(5, ads.retryCount);
		assertFalse(ads.adView.isShown());
	}

	@Test
	public void theRankingAndTheCardSlideTheBannerAwayAndBack() throws Exception {
		AdController ads = launch("0~0~0~0~1~");
		host.frames(200);
		GameManager.saveStorage.startSession(0, false, "NORMAL", 100);
		assertTrue(host.until(() -> ads.adHidden));
		GameManager.scene.finishRanking();
		assertTrue(host.until(() -> !ads.adHidden));
	}

	@Test
	public void inTheBackgroundTheAdsGoAfterTenSecondsAndComeBack() throws Exception {
		AdController ads = launch("0~0~0~0~1~");
		assertTrue(host.until(() -> shows(NendAdView.class)));
		host.stop();
		host.frames(100);
		// A hundred frames after stopping, the ad view is still there; it is removed only later.
		assertTrue(ads.adView != null);
		assertTrue(host.until(() -> ads.adView == null));
		host.start();
		assertTrue(host.until(() -> shows(NendAdView.class)));
	}

	@Test
	public void withTheAdServerDownEveryNetworkWeighsTheSameAndOneRetryComesLater() throws Exception {
		GameServerStandIn server = new GameServerStandIn(QUIET);
		server.start();
		// Stopped right after starting, so its address answers nothing and the game sees the
		// server as down.
		server.stop();
		host = new GameHost(QUIET, server);
		AdController ads = GameManager.adController;
		assertTrue(host.until(() -> ads.adView != null));
		assertTrue(GameManager.serverDown);
		// With no weights from the server, each of the five networks weighs 1, for a total of 5.
		assertEquals(5f, ads.totalProbability, 0);
		// The scene's init gives one retry; it comes 100 seconds after the failure.
		assertTrue(host.until(() -> ads.layoutMode == 1));
		// The or-chain gives the wait for layoutMode 0 up to three turns of until, to cover the
		// later retry.
		assertTrue(host.until(() -> ads.layoutMode == 0) || host.until(() -> ads.layoutMode == 0) || host.until(() -> ads.layoutMode == 0));
		assertEquals("adMob", ads.selectedAdName);
	}
}
