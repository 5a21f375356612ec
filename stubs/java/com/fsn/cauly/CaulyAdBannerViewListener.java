package com.fsn.cauly;

/** Plain stand-in for the Cauly SDK (fsn), which no registry serves: it loads no ads. */
public interface CaulyAdBannerViewListener {
    void onReceiveAd(CaulyAdBannerView adView, boolean isChargeableAd);

    void onFailedToReceiveAd(CaulyAdBannerView adView, int errorCode, String errorMsg);

    void onShowLandingScreen(CaulyAdBannerView adView);

    void onCloseLandingScreen(CaulyAdBannerView adView);

    void onTimeout(CaulyAdBannerView adView, String errorMsg);
}
