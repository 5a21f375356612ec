/*
 * Forwards the first click on a bound native ad to the mediation listener, passing the adapter's
 * adUnit, bclk, btime, icnt and ccnt. The adapter's clicked flag drops every later click.
 */
package com.at.mediation.adapter;

import android.view.View;

import com.kakao.adfit.ads.na.AdFitNativeAdBinder;

class AdClickListener implements AdFitNativeAdBinder.OnAdClickListener {

	final NativeAdLoadListener loadListener;
	AdClickListener(NativeAdLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void onAdClicked(View view) {
		if (loadListener.listener != null) {
			if (!loadListener.adapter.clicked) {
				loadListener.listener.onAdClicked(loadListener.adapter.adUnit, loadListener.adapter.bclk, loadListener.adapter.btime, loadListener.adapter.icnt, loadListener.adapter.ccnt);
				loadListener.adapter.clicked = true;
			}
		}
	}
}
