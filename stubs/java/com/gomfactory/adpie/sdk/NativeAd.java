package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.gomfactory.adpie.sdk.nativeads.NativeAdView;
import com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: loadAd reports no fill (AdPieError.NO_FILL) to the listener, on the main thread. */
public class NativeAd {
    private AdListener listener;

    public NativeAd(Context context, String slotId, NativeAdViewBinder binder) {
    }

    public void setSkipDownload(boolean skip) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(AdPieError.NO_FILL);
        });
    }

    public void loadAd(TargetingData targetingData) {
        loadAd();
    }

    public interface AdListener {
        void onAdLoaded(NativeAdView nativeAdView);

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();
    }
}
