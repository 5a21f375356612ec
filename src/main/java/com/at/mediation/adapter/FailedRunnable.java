/*
 * Logs a banner load failure with the adapter's tag and the raw error, then reports it to the
 * mediation listener as no fill.
 */
package com.at.mediation.adapter;

import com.at.mediation.base.ErrorCode;

import dg.d_2;

import app.net.Logger;

class FailedRunnable implements Runnable {
    final BannerListener bannerListener;
    final d_2 error;

    FailedRunnable(BannerListener bannerListener, d_2 error) {
        this.bannerListener = bannerListener;
        this.error = error;
    }

    @Override
    public void run() {
        Logger.log("d", TpmnAdapter.getTag(bannerListener.adapter), "SUEZ-X banner ad failed to load. : " + error);
        if (bannerListener.listener != null)
            bannerListener.listener.onAdFailedToLoad(ErrorCode.noFill());
    }
}
