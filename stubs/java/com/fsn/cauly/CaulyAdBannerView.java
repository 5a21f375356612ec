package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** Plain stand-in for the Cauly SDK (fsn), which no registry serves: load adds the view to the container and reports no fill (code 200) to the listener, on the main thread. */
public class CaulyAdBannerView extends RelativeLayout {
    private static final int NO_FILL = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaulyAdBannerViewListener listener;

    public CaulyAdBannerView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setAdViewListener(CaulyAdBannerViewListener listener) {
        this.listener = listener;
    }

    public void load(Context context, ViewGroup container) {
        if (getParent() == null) container.addView(this);
        handler.post(() -> {
            if (listener != null) listener.onFailedToReceiveAd(this, NO_FILL, "No filled AD");
        });
    }

    public void show() {
    }

    public void pause(Context context) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
