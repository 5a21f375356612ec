package com.mocoplex.adlib;

import android.content.Context;
import android.os.Handler;

/**
 * Plain stand-in for the Adlib SDK (mocoplex), which no registry serves: it loads no ads. A request (a dynamic
 * interstitial, or a banner once a container is bound) sends the handler a failure message: what = -1, obj = "No Ad"
 * (what 1 would carry a received ad, 2 a click).
 */
public class AdlibManager {
    private static final int FAILED = -1;
    private Handler adsHandler;

    public AdlibManager(String apiKey) {
    }

    public void onCreate(Context context) {
    }

    public void setAdlibTestMode(boolean testMode) {
    }

    public void setBannerSize(int size) {
    }

    public void setAdsHandler(Handler handler) {
        adsHandler = handler;
    }

    public void enableBannerRefresh(boolean enable) {
    }

    public void bindAdsContainer(AdlibAdViewContainer container) {
        if (adsHandler != null) adsHandler.obtainMessage(FAILED, "No Ad").sendToTarget();
    }

    public void requestDynamicIntersView(int width, int height, Handler handler) {
        handler.obtainMessage(FAILED, "No Ad").sendToTarget();
    }

    public void destroyAdsContainer() {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onDestroy(Context context) {
        adsHandler = null;
    }
}
