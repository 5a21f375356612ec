/*
 * Receives the AdFit load result for one adapter request and cancels the adapter's timeout in both
 * outcomes. A failure code is mapped to a mediation error: 202 becomes noConnection and every
 * other code noFill. On success the ad is bound to views in the adapter's inflated layout and a
 * click listener is attached. The mediation listener is then told the ad loaded and opened. If the
 * adapter was paused, a visibility check is posted 100 ms later.
 */
package com.at.mediation.adapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.kakao.adfit.ads.na.AdFitMediaView;
import com.kakao.adfit.ads.na.AdFitNativeAdBinder;
import com.kakao.adfit.ads.na.AdFitNativeAdLayout;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.kakao.adfit.ads.na.AdFitNativeAdView;

import app.resources2.ViewIds;

import app.net.Logger;

class NativeAdLoadListener implements AdFitNativeAdLoader.AdLoadListener {

	/**
	 * This is the listener passed to requestBannerAd, kept here so callbacks still reach it after
	 * onDestroy clears the adapter's field.
	 */
	final AdfitNativeEVTAdapter adapter; final CustomEventBannerListener listener;
	NativeAdLoadListener(AdfitNativeEVTAdapter adapter, CustomEventBannerListener listener) {
		this.adapter = adapter;this.listener = listener;
	}

	@Override
	public void onAdLoadError(int errorCode) {
		Logger.log("e", adapter.tag, "" + errorCode);
		adapter.cancelTimeout();
		if (listener != null) {
			if (errorCode == 202) {
				listener.onAdFailedToLoad(ErrorCode.noConnection());
			} else if (errorCode == 302) {
				listener.onAdFailedToLoad(ErrorCode.noFill());
			} else {
				listener.onAdFailedToLoad(ErrorCode.noFill());
			}
		}
	}

	@Override
	public void onAdLoaded(AdFitNativeAdBinder binder) {
		adapter.cancelTimeout();
		if (listener != null) {
			
			if (adapter.adView != null) {
				// The layout must hold views of these types under these IDs; a view of another
				// type makes its cast throw ClassCastException.
				AdFitNativeAdLayout adLayout = new AdFitNativeAdLayout.Builder((AdFitNativeAdView) adapter.adView.findViewById(ViewIds.containerView))
					.setTitleView((TextView) adapter.adView.findViewById(ViewIds.titleTextView))
					.setBodyView((TextView) adapter.adView.findViewById(ViewIds.bodyTextView))
					.setProfileIconView((ImageView) adapter.adView.findViewById(ViewIds.profileIconView))
					.setProfileNameView((TextView) adapter.adView.findViewById(ViewIds.profileNameTextView))
					.setMediaView((AdFitMediaView) adapter.adView.findViewById(ViewIds.mediaView))
					.setCallToActionButton((Button) adapter.adView.findViewById(ViewIds.callToActionButton)).build();
				
				binder.bind(adLayout);
				
				binder.setOnAdClickListener(new AdClickListener(this));
				
				listener.onAdLoaded(adapter.adView, adapter.adUnit, adapter.bclk, adapter.btime, adapter.icnt, adapter.ccnt);
				//Exposure on
				listener.onAdOpened(adapter.adUnit);
				
				if (adapter.paused) { 
					new Handler(Looper.getMainLooper()).postDelayed(new VisibilityCheckTask(this), 100);
				}
				
			}else {
				listener.onAdFailedToLoad(ErrorCode.internal());
			}
		}
	}
}
