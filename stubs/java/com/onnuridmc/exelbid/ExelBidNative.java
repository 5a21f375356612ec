package com.onnuridmc.exelbid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.NativeAsset;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import com.onnuridmc.exelbid.common.OnAdNativeListener;

/** Plain stand-in for the Exelbid SDK (onnuridmc), which no registry serves: loadAd reports no fill to the listener, on the main thread; there is never ad data. */
public class ExelBidNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdNativeListener listener;

    public ExelBidNative(Context context, String adUnitId, OnAdNativeListener listener) {
        this.listener = listener;
    }

    public void setNativeViewBinder(NativeViewBinder binder) {
    }

    public void setRequiredAsset(NativeAsset[] assets) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) listener.onFailed(ExelBidError.NO_FILL, ExelBidError.NO_FILL.getErrorCode());
        });
    }

    public NativeAdData getNativeAdData() {
        return null;
    }

    public void show() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface NativeAdData {
        String getCtatext();

        String getIcon();
    }
}
