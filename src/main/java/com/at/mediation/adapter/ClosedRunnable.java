package com.at.mediation.adapter;

class ClosedRunnable implements Runnable {
    final BannerListener bannerListener;

    ClosedRunnable(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public void run() {
        if (bannerListener.listener != null) {
            bannerListener.listener.onAdClosed();
        }
    }
}
