/*
 * Main-thread handler for a successful load: it cancels the pending timeout, then, if the adapter
 * still holds a view, reports loaded and opened. If onDestroy has already cleared the view, the
 * forwarder's own listener reference gets a no-fill failure instead.
 */
package com.at.mediation.adapter;

import android.os.Handler;
import android.os.Looper;

import com.at.mediation.base.ErrorCode;

class OnLoadedTask implements Runnable {

	final BannerEventForwarder forwarder;

	OnLoadedTask(BannerEventForwarder tpmnEventForwarder) {
		this.forwarder = tpmnEventForwarder;
	}

	@Override
	public void run() {

		this.forwarder.adapter.cancelTimeout();

		if (this.forwarder.listener != null) {
			if (this.forwarder.adapter.bannerView != null) {
				this.forwarder.listener
						.onAdLoaded(
								this.forwarder.adapter.bannerView,
								this.forwarder.adapter.adName,
								this.forwarder.adapter.bclk,
								this.forwarder.adapter.btime,
								this.forwarder.adapter.icnt,
								this.forwarder.adapter.ccnt);
				this.forwarder.listener.onAdOpened(this.forwarder.adapter.adName);

				// When the request extras set the pause flag, this re-checks visibility 100 ms
				// later and pauses the view if it is hidden.
				if (this.forwarder.adapter.paused) {
					new Handler(Looper.getMainLooper()).postDelayed(
							new PauseIfHiddenTask(this), 100);
				}

			} else {
				this.forwarder.listener.onAdFailedToLoad(ErrorCode.noFill());
			}
		}

	}

}
