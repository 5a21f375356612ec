/*
 * Runnable posted on the main looper that reports a click to the listener, passing the adapter's
 * ad name and its bclk, btime, icnt and ccnt fields as they stand when it runs.
 */
package com.at.mediation.adapter;

class OnClickedTask implements Runnable {

	final BannerEventForwarder forwarder;

	OnClickedTask(BannerEventForwarder tpmnEventForwarder) {
		this.forwarder = tpmnEventForwarder;
	}

	@Override
	public void run() {
		if (this.forwarder.listener != null) {
			this.forwarder.listener.onAdClicked(
					this.forwarder.adapter.adName,
					this.forwarder.adapter.bclk,
					this.forwarder.adapter.btime,
					this.forwarder.adapter.icnt,
					this.forwarder.adapter.ccnt);
		}
	}

}
