// A plain stand-in for the BuzzBanner banner-ad SDK (an ad network; not rebuilt): the banner's view. It keeps the
// config it is given and shows no ad (no fill), so it stays empty: the first resume after a config is set reports
// the no-fill error to the listener, on the main looper.
package com.zenvitec.buzzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BuzzBannerView extends FrameLayout {
    private BuzzBannerConfig config;
    private BuzzBannerViewListener listener;
    private boolean requested;

    public BuzzBannerView(Context context) {
        super(context);
    }

    public BuzzBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuzzBannerConfig(BuzzBannerConfig config) {
        this.config = config;
        requested = false;
    }

    public void setBuzzBannerViewListener(BuzzBannerViewListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (config == null || requested) {
            return;
        }
        requested = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailed(new AdError(true));
            }
        });
    }

    public void onPause() {
    }

    public void onDestroy() {
        config = null;
        listener = null;
    }
}
