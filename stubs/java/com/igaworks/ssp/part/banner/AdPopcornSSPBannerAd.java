package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. loadAd reports no fill to the listener set at that time, on the main thread. */
public class AdPopcornSSPBannerAd extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBannerEventCallbackListener listener;
    private String placementId;

    public AdPopcornSSPBannerAd(Context context) {
        super(context);
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setPlacementAppKey(String appKey) {
    }

    public void setBannerAnimType(com.igaworks.ssp.BannerAnimType animType) {
    }

    public void setAutoBgColor(boolean autoBgColor) {
    }

    public void setNetworkScheduleTimeout(int seconds) {
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) listener.OnBannerAdReceiveFailed(new SSPErrorCode("No ad"));
        });
    }

    /** Nothing is ever received, so nothing is displayed. */
    public boolean isDisplayed() {
        return false;
    }

    public void stopAd() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The network that served the ad: none (-1), as nothing is ever served. */
    public int getCurrentNetwork() {
        return -1;
    }
}
