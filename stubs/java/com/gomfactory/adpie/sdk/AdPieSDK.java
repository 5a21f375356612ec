package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: initialize reports done (on the main thread when a listener is given). */
public class AdPieSDK {
    private static final AdPieSDK instance = new AdPieSDK();
    private boolean initialized;

    public static AdPieSDK getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, String mediaId) {
        initialized = true;
    }

    public void initialize(Context context, String mediaId, OnInitializedListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(true));
    }

    public interface OnInitializedListener {
        void onCompleted(boolean success);
    }
}
