package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

/** Stand-in for the AdPopcorn SSP SDK (igaworks), which no registry serves: it loads no ads. loadAd reports no fill to the registered listener, on the main thread. */
public class AdPopcornSSPNativeAd extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private INativeAdEventCallbackListener listener;

    public AdPopcornSSPNativeAd(Context context) {
        super(context);
    }

    public AdPopcornSSPNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
    }

    public void setPlacementAppKey(String appKey) {
    }

    public void setAdPopcornSSPViewBinder(AdPopcornSSPViewBinder viewBinder) {
    }

    public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(new SSPErrorCode("No ad"));
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public void setAdFitViewBinder(com.igaworks.ssp.part.nativead.binder.AdFitViewBinder viewBinder) {
    }

    public void setAdMobViewBinder(com.igaworks.ssp.part.nativead.binder.AdMobViewBinder viewBinder) {
    }

    public void setAppLovinMaxViewBinder(com.igaworks.ssp.part.nativead.binder.AppLovinMaxViewBinder viewBinder) {
    }

    public void setFacebookAudienceViewBinder(com.igaworks.ssp.part.nativead.binder.FacebookAudienceViewBinder viewBinder) {
    }

    public void setGAMViewBinder(com.igaworks.ssp.part.nativead.binder.GAMViewBinder viewBinder) {
    }

    public void setMobonViewBinder(com.igaworks.ssp.part.nativead.binder.MobonViewBinder viewBinder) {
    }

    public void setNamViewBinder(com.igaworks.ssp.part.nativead.binder.NamViewBinder viewBinder) {
    }

    public void setPangleViewBinder(com.igaworks.ssp.part.nativead.binder.PangleViewBinder viewBinder) {
    }

    /** The network that served the ad: none (-1), as nothing is ever served. */
    public int getCurrentNetwork() {
        return -1;
    }
}
