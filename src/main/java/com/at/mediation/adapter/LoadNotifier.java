package com.at.mediation.adapter;

import android.os.Handler;
import android.os.Looper;

import app.net.Logger;

/**
 * Runs delayMs after the page finishes. It rechecks loaded because an error may have been reported
 * during the delay.
 */
class LoadNotifier implements Runnable {
    final PageClient pageClient;

    LoadNotifier(PageClient pageClient) {
        this.pageClient = pageClient;
    }

    public void run() {
        if (pageClient.listener != null && !WebviewAdapter.isLoaded(pageClient.adapter)) {
            Logger.log("e", WebviewAdapter.getAdTag(pageClient.adapter), "WVNativeAd onNativeAdLoaded");
            WebviewAdapter.setLoaded(pageClient.adapter, true);

            pageClient.listener.onAdLoaded(WebviewAdapter.getWebView(pageClient.adapter), WebviewAdapter.getAdUnitId(pageClient.adapter), pageClient.adapter.bclk, pageClient.adapter.btime, pageClient.adapter.icnt, pageClient.adapter.ccnt);

            pageClient.listener.onAdOpened(WebviewAdapter.getAdUnitId(pageClient.adapter));

            // 광고 상태에 따른 제어
            if(WebviewAdapter.isPauseFlag(pageClient.adapter)){
                // The visibility check runs once, 100 ms after the ad loads.
                new Handler(Looper.getMainLooper()).postDelayed(new VisibilityCheck(this), 100);
            }
        }
    }
}
