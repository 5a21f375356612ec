/*
 * Delayed check posted after a load when paused is set: if the adapter still has its view and
 * AppUtil reports the parent as not VISIBLE, the adapter's onPause is called.
 */
package com.at.mediation.adapter;

import android.view.View;

import app.net.AppUtil;

class PauseIfHiddenTask implements Runnable {

	final OnLoadedTask loadedTask;

	PauseIfHiddenTask(OnLoadedTask loadedTask) {
		this.loadedTask = loadedTask;
	}

	@Override
	public void run() {

		if (this.loadedTask.forwarder.adapter.bannerView != null) {

			if (AppUtil.getParentVisibility(this.loadedTask.forwarder.adapter.bannerView) != View.VISIBLE) {
				this.loadedTask.forwarder.adapter.onPause();
			}
		}

	}

}
