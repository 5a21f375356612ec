package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.gomfactory.adpie.sdk.videoads.FinishState;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: load reports no fill (AdPieError.NO_FILL), on the main thread; nothing is ever loaded. */
public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String slotId) {
    }

    public void setUserIdForSSV(String userId) {
    }

    public void setCustomDataForSSV(String customData) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoFailedToLoad(AdPieError.NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface RewardedVideoAdListener {
        void onRewardedVideoLoaded();

        void onRewardedVideoFailedToLoad(int errorCode);

        void onRewardedVideoStarted();

        void onRewardedVideoFinished(FinishState finishState);

        void onRewardedVideoClicked();
    }
}
