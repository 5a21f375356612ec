package com.at.mediation.adapter;

class OnClosedTask implements Runnable {

	final BannerEventForwarder forwarder;

	OnClosedTask(BannerEventForwarder forwarder) {
		this.forwarder = forwarder;
	}

	@Override
	public void run() {
		if (this.forwarder.listener != null) {
			this.forwarder.listener.onAdClosed();
		}
	}

}
