package com.onnuridmc.exelbid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.OnBannerAdListener;

/** Plain stand-in for the Exelbid SDK (onnuridmc), which no registry serves: loadAd reports no fill to the listener, on the main thread. */
public class ExelBidAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerAdListener listener;

    public ExelBidAdView(Context context) {
        super(context);
    }

    public ExelBidAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAutoRefreshDisable() {
    }

    public void setAdListener(OnBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) listener.onAdFailed(ExelBidError.NO_FILL, ExelBidError.NO_FILL.getErrorCode());
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
