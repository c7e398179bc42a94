/*
 * Two callbacks, each given the request the ad was for, which may be null.
 */
package jp.selrorio;

/** Told whether an ad came. */
public interface AdListener {
    void onReceiveAd(AdRequest adRequest);

    void onFailedToReceiveAd(AdRequest adRequest);
}
