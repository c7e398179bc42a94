/*
 * Receives callbacks from several ad SDKs and a location provider and turns them into AdController
 * state. Every success callback sets isAdRunning, which AdStateUpdater later reads to start the
 * opening animation. Every failure callback increments retryCount and then calls selectAd to pick
 * another ad. Opening and dismissing the SDK's presented screen toggle isAdBlocked, and the first
 * location fix is stored on the controller.
 */
package jp.obdeTia;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import jp.co.cyberagent.AdCallback;

import mediba.ad.sdk.android.openx.MasAdListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

class AdEventListener extends MasAdListener
                      implements LocationListener, AdListener, jp.a.a.p, AdCallback,
                                 NendAdListener {

	final AdController owner;

	AdEventListener(AdController owner) {
		this.owner = owner;
	}

	@Override
	public void onFailedToReceiveAd() {
		// retryCount is raised before selectAd, so that call already sees this failure counted.
		owner.retryCount++;
		owner.selectAd();
		Logger.log("adMaker failed to receive ad (  onFailedToReceiveAd )");
	}

	@Override
	public void onLocationChanged(Location location) {
		owner.location = location;
		// Updates are removed after the first fix, so location holds one reading rather than
		// following the device.
		owner.locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		owner.isAdRunning = true;
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Logger.log("failed to receive ad (" + errorCode + ")");
		owner.retryCount++;
		owner.selectAd();
	}

	@Override
	public void onPresentScreen(Ad ad) {
		// Set while the ad's presented screen is open, and cleared again in onDismissScreen.
		owner.isAdBlocked = true;
	}

	@Override
	public void onDismissScreen(Ad ad) {
		owner.isAdBlocked = false;
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void a(jp.a.a.r adRequest) {
		Logger.log("onReceive <adLantis> Ad");
		Logger.log(owner.adView.getWidth(), owner.adView.getHeight());
		owner.isAdRunning = true;
	}

	@Override
	public void b(jp.a.a.r adRequest) {
		Logger.log("onFailed <adLantis> ....");
		owner.retryCount++;
		owner.selectAd();
	}

	@Override
	public void onFailedToReceiveAd(NendAdView nendView) {
		Logger.log("onFailed <nend> ....");
		owner.retryCount++;
		owner.selectAd();
	}

	@Override
	public void onReceiveAd(NendAdView nendView) {
		Logger.log("onReceive <nend> Ad");
		owner.isAdRunning = true;
	}

	@Override
	public void didReceiveAd() {
		// amoadView is only checked for null around the log; isAdRunning is set either way.
		if (owner.amoadView != null) Logger.log("amoad didReceiveAd", owner.amoadView.getHeight());
		owner.isAdRunning = true;
	}

	@Override
	public void didFailToReceiveAdWithError() {
		if (owner.amoadView != null) Logger.log("amoad didFailToReceiveAdWithError", owner.amoadView.getHeight());
		owner.retryCount++;
		owner.selectAd();
	}

	@Override
	public void didReceiveEmptyAd() {
		// An empty ad is treated like a failure: it counts a retry and selects again.
		if (owner.amoadView != null) Logger.log("amoad didReceiveEmptyAd", owner.amoadView.getHeight());
		owner.retryCount++;
		owner.selectAd();
	}
}
