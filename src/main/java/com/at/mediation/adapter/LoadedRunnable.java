/*
 * Handles a load event on the main thread. If the adapter still holds its a_2 instance, it reports
 * loaded and then opened to the mediation listener; otherwise it reports no fill. When the request
 * asked for pausing, it also schedules a visibility check 100 ms later.
 */
package com.at.mediation.adapter;

import android.os.Handler;
import android.os.Looper;

import com.at.mediation.base.ErrorCode;

class LoadedRunnable implements Runnable {
    final BannerListener bannerListener;

    LoadedRunnable(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void run() {
        if (bannerListener.listener != null) {
            // The view is null here if onDestroy cleared it between the load event and this post.
            if (TpmnAdapter.getAdView(bannerListener.adapter) != null) {
                bannerListener.listener.onAdLoaded(TpmnAdapter.getAdView(bannerListener.adapter), TpmnAdapter.getAdName(bannerListener.adapter),
                        bannerListener.adapter.bclk, bannerListener.adapter.btime, bannerListener.adapter.icnt, bannerListener.adapter.ccnt);
                bannerListener.listener.onAdOpened(TpmnAdapter.getAdName(bannerListener.adapter));

                if (TpmnAdapter.isPauseFlag(bannerListener.adapter)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new PauseRunnable(this), 100);
                }
            } else {
                bannerListener.listener.onAdFailedToLoad(ErrorCode.noFill());
            }
        }
    }
}
