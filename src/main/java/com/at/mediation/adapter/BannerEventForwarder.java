/*
 * Receives the four a_2.f callbacks and re-posts each one as a Runnable on the main looper,
 * passing itself so the task can reach the adapter and the listener. For failed and loaded events,
 * if posting throws, the listener gets a no-fill failure directly, so it still receives an end
 * result.
 */
package com.at.mediation.adapter;

import android.os.Handler;
import android.os.Looper;

import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;

import dg.d_2;

import io.tpmn.suezx.a_2;

class BannerEventForwarder implements a_2.f {

	/**
	 * Shared with the posted tasks, which read adName, the counters and bannerView from it when
	 * they run, not when they are posted.
	 */
	final TpmnNativeAdapter adapter;
	final CustomEventBannerListener listener;

	BannerEventForwarder(TpmnNativeAdapter adapter,
			CustomEventBannerListener listener) {
		this.adapter = adapter;
		this.listener = listener;
	}

	@Override
	public void onBannerClicked() {
		new Handler(Looper.getMainLooper()).post(new OnClickedTask(this));
	}

	@Override
	public void onBannerClosed() {
		new Handler(Looper.getMainLooper()).post(new OnClosedTask(this));
	}

	@Override
	public void onBannerFailed(d_2 bannerError) {
		try {
			new Handler(Looper.getMainLooper())
					.post(new OnFailedTask(this, bannerError));
		} catch (Exception e) {
			if (listener != null) {
				listener.onAdFailedToLoad(ErrorCode.noFill());
			}
		}
	}

	@Override
	public void onBannerLoaded() {
		try {
			new Handler(Looper.getMainLooper()).post(new OnLoadedTask(this));
		} catch (Exception e) {
			if (listener != null) {
				listener.onAdFailedToLoad(ErrorCode.noFill());
			}
		}
	}

}
