package com.at.mediation.base;

import android.view.View;

/**
 * Callbacks each banner adapter makes back to AdView.
 */
public interface CustomEventBannerListener {
    void onAdRequest(String adName);
    void onAdLoaded(View view, String adName, String bclk, String btime, String icnt, String ccnt);
    void onAdFailedToLoad(AdError adError);
    void onAdOpened(String adName);
    void onAdClicked(String adName, String bclk, String btime, String icnt, String ccnt);
    void onAdClosed();
    void onAdLeftApplication();
}
