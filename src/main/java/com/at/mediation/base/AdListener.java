package com.at.mediation.base;

/**
 * Callbacks AdView makes to the app. onAdLoaded and onAdClicked carry the network's name ("an") and
 * the AdParser values bclk, btime, icnt and ccnt of the network that served the ad.
 */
public interface AdListener {
    void onAdLoaded(String adName, String bclk, String btime, String icnt, String ccnt);
    void onAdFailedToLoad(LoadAdError loadAdError);
    void onAdOpened();
    void onAdClosed();
    void onAdClicked(String adName, String bclk, String btime, String icnt, String ccnt);
}
