package jp.selrorio;

/** Told whether an ad came. */
public interface AdListener2 {
    void onReceiveAd(AdRequest2 adRequest);

    void onFailedToReceiveAd(AdRequest2 adRequest);
}
