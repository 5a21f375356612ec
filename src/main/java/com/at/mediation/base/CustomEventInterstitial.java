package com.at.mediation.base;

import android.content.Context;
import android.os.Bundle;

/**
 * An interstitial network adapter.
 */
public interface CustomEventInterstitial {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
                               MediationAdRequest mediationAdRequest, Bundle customEventExtras);
    void showInterstitial();
}
