/*
 * After a delay following a load, pauses the adapter when the a_2 instance's parent is not
 * reported visible. If onDestroy has already cleared the instance, nothing happens.
 */
package com.at.mediation.adapter;

import android.view.View;

import app.net.AppUtil;

class PauseRunnable implements Runnable {
    final LoadedRunnable loadedRunnable;

    PauseRunnable(LoadedRunnable loadedRunnable) {
        this.loadedRunnable = loadedRunnable;
    }

    @Override
    public void run() {
        if (TpmnAdapter.getAdView(loadedRunnable.bannerListener.adapter) != null) {			//광고 객체가 있다면,
            if (AppUtil.getParentVisibility(TpmnAdapter.getAdView(loadedRunnable.bannerListener.adapter)) != View.VISIBLE) {	//가시성 체크
                loadedRunnable.bannerListener.adapter.onPause();
            }
        }
    }
}
