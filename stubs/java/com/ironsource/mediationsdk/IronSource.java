package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/**
 * Plain stand-in for the ironSource SDK, which no registry serves: init reports done; a rewarded video load
 * reports no fill (509, no ads to show) and nothing is ever available, so a show fails the same way. Callbacks
 * arrive on the main thread.
 */
public class IronSource {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static LevelPlayRewardedVideoManualListener rewardedListener;

    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setLogListener(LogListener listener) {
    }

    public static void setUserId(String userId) {
    }

    public static void init(Context context, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        handler.post(listener::onInitializationComplete);
    }

    public static void loadRewardedVideo() {
        handler.post(() -> {
            if (rewardedListener != null) rewardedListener.onAdLoadFailed(noAds());
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        handler.post(() -> {
            if (rewardedListener != null) rewardedListener.onAdShowFailed(noAds(), null);
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static IronSourceError noAds() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }
}
