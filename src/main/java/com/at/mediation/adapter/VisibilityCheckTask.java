/*
 * Posted 100 ms after a load when the adapter is paused; it calls the adapter's onPause if
 * AppUtil.getParentVisibility for the ad view returns anything other than View.VISIBLE.
 */
package com.at.mediation.adapter;

import android.view.View;

import app.net.AppUtil;

class VisibilityCheckTask implements Runnable {

	final NativeAdLoadListener loadListener;
	VisibilityCheckTask(NativeAdLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void run() {
		if (loadListener.adapter.adView != null) {
			int visibility = AppUtil.getParentVisibility(loadListener.adapter.adView);
			if (visibility != View.VISIBLE) {
				loadListener.adapter.onPause();
			}
		}
	}
}
