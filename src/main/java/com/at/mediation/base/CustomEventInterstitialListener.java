package com.at.mediation.base;

/**
 * Callbacks an interstitial adapter makes.
 */
public interface CustomEventInterstitialListener {
    void onAdLoaded();
    void onAdFailedToLoad(AdError adError);
    void onAdOpened();
    void onAdClicked();
    void onAdClosed();
}
