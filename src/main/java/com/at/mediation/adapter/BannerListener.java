/*
 * Receives banner events from an a_2 instance and posts each one to the main looper as its own
 * Runnable, so the mediation listener's click, failure and load callbacks run on the main thread.
 * Those runnables read the adapter and listener back from this object's fields.
 */
package com.at.mediation.adapter;

import android.os.Handler;
import android.os.Looper;

import com.at.mediation.base.CustomEventBannerListener;

import dg.d_2;

import io.tpmn.suezx.a_2;

class BannerListener implements a_2.f {
    /**
     * Read by the posted runnables when they run. The listener may be null, and they check for
     * that before calling it.
     */
    final TpmnAdapter adapter;
    final CustomEventBannerListener listener;

    BannerListener(TpmnAdapter adapter, CustomEventBannerListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onBannerClicked() {
        new Handler(Looper.getMainLooper()).post(new ClickedRunnable(this));
    }

    @Override
    public void onBannerClosed() {
        new Handler(Looper.getMainLooper()).post(new ClosedRunnable(this));
    }

    @Override
    public void onBannerFailed(d_2 error) {
        new Handler(Looper.getMainLooper()).post(new FailedRunnable(this, error));
    }

    @Override
    public void onBannerLoaded() {
        new Handler(Looper.getMainLooper()).post(new LoadedRunnable(this));
    }
}
