package com.at.mediation.base;

import android.content.Context;
import android.os.Bundle;

/**
 * A banner network adapter that AdView loads by its class name from the unit's config.
 */
public interface CustomEventBanner {
    void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize,
                         MediationAdRequest mediationAdRequest, Bundle customEventExtras);
    void onDestroy();
    void onPause();
    void onResume();
}
