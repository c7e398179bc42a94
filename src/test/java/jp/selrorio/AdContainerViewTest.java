/*
 * Checks AdContainerView through AdViewExample.show against a local ad network server: a filled
 * request puts an AdWebView in the container and tells the listener "received", and an unfilled
 * one reports "failed". The listener appends to result, which waitForTheNetwork polls, so each
 * test reads exactly one outcome.
 */
package jp.selrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import adnetwork.AdNetworkStandIn;
import adnetwork.AdViewExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdContainerViewTest {

	private final StringBuilder result = new StringBuilder();

	private AdContainerView example(Activity activity, String network, String publisher) {
		return AdViewExample.show(activity, network, publisher, new AdListener() {
			public void onReceiveAd(AdRequest request) {
				result.append("received");
			}

			public void onFailedToReceiveAd(AdRequest request) {
				result.append("failed");
			}
		});
	}

	/**
	 * The network answers on another thread and the listener runs on the main looper, so the loop
	 * sleeps 10 ms and idles the looper, up to 200 times (about 2 seconds), until the listener has
	 * written.
	 */
	private void waitForTheNetwork() throws InterruptedException {
		for (int i = 0; i < 200 && result.length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theExampleShowsTheNetworksAdAndTellsItsListener() throws Exception {
		AdNetworkStandIn network = new AdNetworkStandIn();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// network.start() returns the address that is passed as the network argument.
		AdContainerView ad = example(activity, network.start(), "pub-1");
		waitForTheNetwork();
		assertEquals("received", result.toString());
		AdWebView view = ad.getAdView();
		assertSame(ad, view.getParent());
		assertEquals(View.VISIBLE, view.getVisibility());
		// The ad's HTML is loaded into the web view and contains the served ad text.
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("game hero"));

		ad.destroyAd();
		assertTrue(((ShadowWebView) shadowOf(view)).wasDestroyCalled());
		network.stop();
	}

	@Test
	public void withoutAnAdTheListenerHearsOfTheFailure() throws Exception {
		AdNetworkStandIn network = new AdNetworkStandIn();
		// With fill off the server returns no ad, so only the failure callback fires.
		network.fill = false;
		example(Robolectric.buildActivity(Activity.class).setup().get(), network.start(), "pub-1");
		waitForTheNetwork();
		assertEquals("failed", result.toString());
		network.stop();
	}
}
