/*
 * Runs on the main thread after a banner click and forwards it, with the adapter's ad name and
 * counters, to the mediation listener; it does nothing when that listener is null.
 */
package com.at.mediation.adapter;

class ClickedRunnable implements Runnable {
    final BannerListener bannerListener;

    ClickedRunnable(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void run() {
        if (bannerListener.listener != null)
            bannerListener.listener.onAdClicked(TpmnAdapter.getAdName(bannerListener.adapter), bannerListener.adapter.bclk, bannerListener.adapter.btime, bannerListener.adapter.icnt, bannerListener.adapter.ccnt);
    }

}
