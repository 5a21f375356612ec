/*
 * Main-thread handler for a failed load: it cancels the adapter's pending timeout so the listener
 * does not also get a network-error failure, logs the error object, then reports no-fill.
 */
package com.at.mediation.adapter;

import com.at.mediation.base.ErrorCode;

import dg.d_2;

import app.net.Logger;

class OnFailedTask implements Runnable {

	final BannerEventForwarder forwarder;
	final d_2 error;

	OnFailedTask(BannerEventForwarder tpmnEventForwarder, d_2 error) {
		this.forwarder = tpmnEventForwarder;
		this.error = error;
	}

	@Override
	public void run() {

		this.forwarder.adapter.cancelTimeout();

		Logger.log(
				"d",
				forwarder.adapter.logTag,
				"SUEZ-X banner ad failed to load. : "
						+ String.valueOf(this.error));

		if (this.forwarder.listener != null) {
			this.forwarder.listener.onAdFailedToLoad(ErrorCode.noFill());
		}
	}

}
