/*
 * Adapts the AdPie SDK banner and interstitial ads to the mediation callbacks, reading placement
 * settings from a JSON account string. A banner request passes three persisted gates before
 * loading: a minimum gap between requests, an alternating frequency counter, and a per-period
 * request cap; any gate that blocks reports noFill and stops. Counters and timestamps are kept in
 * Applications.atPreference under keys built from the configured slot names plus the account name.
 * The interstitial path only parses the ids, loads, and forwards SDK events. showInterstitial must
 * follow a requestInterstitialAd that created the ad.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.CustomEventInterstitial;
import com.at.mediation.base.CustomEventInterstitialListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.gomfactory.adpie.sdk.AdPieError;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.AdView;
import com.gomfactory.adpie.sdk.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppUtil;
import app.net.Logger;

public class AdpieAdapter extends AdParser implements CustomEventBanner, CustomEventInterstitial {

	private BannerView banner;
	private InterstitialAd interstitial;
	private CustomEventInterstitialListener interstitialListener;
	private final String logTag = AdpieAdapter.class.getSimpleName();
	/**
	 * Static, so it is shared by every adapter instance; it is used as the last request time
	 * whenever the config has no "slot" key.
	 */
	private static long lastRequestTime = 0L;
	private String slotKey = "";
	private long lastSlotTime = 0L;
	/**
	 * Instance fields keep their values between calls on the same adapter, so a key missing from a
	 * later config leaves the earlier value in force.
	 */
	private long refreshIntervalMs = 0L;
	private String fqKey = "";
    private String fqSlot = "";
    private int fqCount = 0;
    private long fqCounter = 0L;
    private String fqReset = "";
	private String reqSlot = "";
	private long reqCount = 0L;
	private String reqFormat = "";
	String mediaId = "";
	String slotId = "";
	String accountName = "";

	private boolean pauseFlag = false;

	@Override
	public void onDestroy() {
		if (this.banner != null) {
			this.banner.destroy();
			this.banner = null;
		}
		if (interstitial != null) {
		    interstitial.destroy();
		    interstitial = null;
		}
	}

	@Override
	public void onPause() {
		Logger.log("e", this.logTag, "onPause");
		if (this.banner != null) {
			this.banner.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResume() {
		Logger.log("e", this.logTag, "onResume");
		if (this.banner != null) {
			this.banner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void requestBannerAd(final Context context, final CustomEventBannerListener bannerListener, String accountInfo, AdSize adSize,
								MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		try {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(accountInfo);
				if (jsonObj.has("mId")) {
					this.mediaId = jsonObj.getString("mId");
				}
				if (jsonObj.has("slotId")) {
					this.slotId = jsonObj.getString("slotId");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				bannerListener.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			// Failures reading "an" or inside parser are ignored; accountName then keeps its
			// previous value, which changes every preference key built from it.
			try {
				if (jsonObj.has("an")) {
					this.accountName = jsonObj.getString("an");
				}
				parser(jsonObj);
			} catch (Exception e) {
			}

			// Either id still empty after parsing is a configuration failure, reported before any
			// timing or counting state is touched.
			if (mediaId.equals("") || slotId.equals("")) {
				bannerListener.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			try {
				// Any exception here, such as a null extras bundle, leaves pauseFlag false.
				if (customEventExtras.containsKey("isPauseFlag")) {
					pauseFlag = customEventExtras.getBoolean("isPauseFlag");
				}
			} catch (Exception e) {
				pauseFlag = false;
			}

			try {
				if (jsonObj.has("rms")) {
					this.refreshIntervalMs = jsonObj.getLong("rms");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.refreshIntervalMs = 0L;
			}

			long currentTime = System.currentTimeMillis();
			if (jsonObj.has("slot")) {
			    this.slotKey = jsonObj.getString("slot") + accountName;
			    this.lastSlotTime = Applications.atPreference.getValue(this.slotKey, 0L);
			} else {
			    this.lastSlotTime = lastRequestTime;
			}

			// Example: rms 30000, last request at 10000 and now 25000 gives 15000 < 30000, so
			// noFill. With no "rms" the interval is 0 and this never blocks.
			if (currentTime - this.lastSlotTime < this.refreshIntervalMs) {
				if (bannerListener != null) {
					bannerListener.onAdFailedToLoad(ErrorCode.noFill());
				}
				return;
			} else {
			    // The time is stored as soon as this gate passes, so a request later rejected by
			    // the frequency or request caps still restarts the interval.
			    lastRequestTime = currentTime;
				if (this.slotKey.equals("") == false) {
					Applications.atPreference.putLong(this.slotKey, currentTime);
				}
			}

			try {
				if (jsonObj.has("fqslot")) {
					this.fqSlot = jsonObj.getString("fqslot");
				}
				if (jsonObj.has("fqcnt")) {
					this.fqCount = jsonObj.getInt("fqcnt");
				}
				if (jsonObj.has("fqrvs")) {
					this.fqReset = jsonObj.getString("fqrvs");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.fqCount = 0;
			}

			if (this.fqSlot.equals("") == false) {
			    this.fqKey = "FQ_" + this.fqSlot + accountName;
			    this.fqCounter = Applications.atPreference.getValue(this.fqKey, 0L);
			    // With fqrvs "Y" the first fqcnt requests are skipped and the next one loads and
			    // resets the counter (after load below). Example fqcnt 2: skip (1), skip (2), load
			    // (reset to 0).
			    if (fqReset.equals("Y")) {
			        if (fqCounter < fqCount) {
			            this.fqCounter += 1;
			            Applications.atPreference.putLong(this.fqKey, this.fqCounter);
			            if (bannerListener != null) {
			                bannerListener.onAdFailedToLoad(ErrorCode.noFill());
			            }
			            return;
			        }
			    } else {
		            // Otherwise loads happen until the counter reaches fqcnt, then one request is
		            // skipped and the counter is reset. Example fqcnt 2: load (1), load (2), skip
		            // (0).
		            if (this.fqCounter >= fqCount) {
	                    Applications.atPreference.putLong(this.fqKey, 0L);
	                    if (bannerListener != null) {
	                        bannerListener.onAdFailedToLoad(ErrorCode.noFill());
	                    }
	                    return;
	                }
			    }
			}

			try {
				if (jsonObj.has("req_slot")) {
					this.reqSlot = jsonObj.getString("req_slot");
				}
				if (jsonObj.has("req_cnt")) {
					this.reqCount = jsonObj.getLong("req_cnt");
				}
				if (jsonObj.has("req_format")) {
					this.reqFormat = jsonObj.getString("req_format");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.reqSlot = "";
				this.reqCount = 0L;
				this.reqFormat = "";
			}

			if (this.reqSlot.equals("") == false) {
				try {
					// The count key and the period key share the same slot and account suffix, so
					// each slot has its own cap.
					String key = "RQ_" + this.reqSlot + accountName;
					String keyDate = "RQD_" + this.reqSlot + accountName;
					Date date = new Date(System.currentTimeMillis());
					// The period is whatever reqFormat renders; when the formatted string differs
					// from the stored one, a new period has begun and the count restarts at 0. An
					// invalid pattern throws and lands in the catch below as noFill.
					String dateString = "R_" + new SimpleDateFormat(this.reqFormat).format(date);

					String saveDate = Applications.atPreference.getValue(keyDate, "");
					// This local shadows the field; the field is the cap, the local is the stored
					// count for the current period.
					long reqCount = Applications.atPreference.getValue(key, 0L);

					if (dateString.equals(saveDate) == false) {
						Applications.atPreference.putString(keyDate, dateString);
						reqCount = 0L;
					}

					// Example req_cnt 3: stored counts 0, 1 and 2 pass and become 1, 2 and 3; the
					// fourth request in the period sees 3 >= 3 and is refused.
					if (reqCount >= this.reqCount) {
						if (bannerListener != null) {
							bannerListener.onAdFailedToLoad(ErrorCode.noFill());
						}
						return;
					} else {
						Applications.atPreference.putLong(key, (reqCount + 1L));
					}
				} catch (Exception e) {
					if (bannerListener != null) {
						bannerListener.onAdFailedToLoad(ErrorCode.noFill());
					}
					return;
				}
			}

			Logger.log("e", this.logTag, "mId : " + mediaId + ", slotId : " + slotId);

			// The SDK is initialized with the media id on every request before the view is built.
			AdPieSDK.getInstance().initialize(context, mediaId);
			banner = new BannerView(context);
			banner.setSlotId(slotId);
			banner.setScaleUp(true);
			banner.setAdListener(new AdView.AdListener() {

				@Override
				public void onAdClicked() {
					Logger.log("e", logTag, "AdPie onAdClicked");
					if (bannerListener != null) {
						// A click is reported both as a click and as leaving the application.
						bannerListener.onAdClicked(accountName, bclk, btime, icnt, ccnt);
						bannerListener.onAdLeftApplication();
					}
				}

				@Override
				public void onAdFailedToLoad(final int code) {
					Logger.log("e", logTag, "AdPie onAdFailedToLoad : " + AdPieError.getMessage(code));
					if (bannerListener != null) {
						// Map AdPie error codes to mediation error codes
						switch (code) {
							case 100:
								bannerListener.onAdFailedToLoad(ErrorCode.noFill());
								break;
							case 101:
								bannerListener.onAdFailedToLoad(ErrorCode.invalidRequest());
								break;
							case 102:
								bannerListener.onAdFailedToLoad(ErrorCode.networkError());
								break;
							case 103:
								bannerListener.onAdFailedToLoad(ErrorCode.noConnection());
								break;
							// Any code outside the four mapped values is reported as an internal
							// error.
							default:
								bannerListener.onAdFailedToLoad(ErrorCode.internal());
								break;
						}
					}
				}

				@Override
				public void onAdLoaded() {
					Logger.log("e", logTag, "AdPie onAdLoaded");
					if (bannerListener != null) {
						// The banner field may have been cleared by onDestroy before the SDK
						// callback arrives, in which case the load is reported as noFill instead.
						if (banner != null) {
							bannerListener.onAdLoaded(banner, accountName, bclk, btime, icnt, ccnt);
							bannerListener.onAdOpened(accountName);

							if (pauseFlag) {
								// After a short delay on the main thread, a banner whose parent is
								// not visible is hidden through onPause.
								new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

									@Override
									public void run() {

										if (banner != null && AppUtil.getParentVisibility(banner) != View.VISIBLE) {
											AdpieAdapter.this.onPause();
										}
									}
								}, 100);
							}
						} else {
							if (bannerListener != null) {
								bannerListener.onAdFailedToLoad(ErrorCode.noFill());
							}
						}
					}
				}
			});

			banner.load();

			// The frequency counter is updated right after load is started, not when the SDK
			// reports success, so failed loads also count.
			if (this.fqSlot.equals("") == false) {
			    if (this.fqReset.equals("Y")) {
	                Applications.atPreference.putLong(this.fqKey, 0L);
	            } else {
	    		    this.fqCounter += 1;
	                Applications.atPreference.putLong(this.fqKey, this.fqCounter);
	            }
			}

			// onAdRequest is reported after load has been started and the counters are saved.
			if (bannerListener != null) {
			    bannerListener.onAdRequest(accountName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (bannerListener != null) {
				bannerListener.onAdFailedToLoad(ErrorCode.internal());
			}
		}
	}

	// Banner view with the window attach/detach callbacks suppressed
	private class BannerView extends AdView {
		/**
		 * Both window callbacks below are overridden with empty bodies and never call the AdView
		 * versions.
		 */
		public BannerView(Context context) {
			super(context);
		}

		@Override
		protected void onAttachedToWindow() {
		}

		@Override
		protected void onDetachedFromWindow() {
		}
	}

	@Override
	public void requestInterstitialAd(final Context context, final CustomEventInterstitialListener interstitialListener, String accountInfo,
										MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

		// A null listener leaves the previously stored listener in place.
		if (interstitialListener != null) {
			this.interstitialListener = interstitialListener;
		}

		try {
			// Unlike the banner path, no timing, frequency or request caps are applied here.
			JSONObject jsonObj = new JSONObject(accountInfo);
			if (jsonObj.has("mId")) {
				this.mediaId = jsonObj.getString("mId");
			}
			if (jsonObj.has("slotId")) {
				this.slotId = jsonObj.getString("slotId");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			if (this.interstitialListener != null) {
				this.interstitialListener.onAdFailedToLoad(ErrorCode.configration());
			}
			return;
		}

		if (mediaId.equals("") || slotId.equals("")) {
			if (this.interstitialListener != null) {
				this.interstitialListener.onAdFailedToLoad(ErrorCode.configration());
			}
			return;
		}

		Logger.log("e", this.logTag, "mId : " + mediaId + ", slotId : " + slotId);

		AdPieSDK.getInstance().initialize(context, mediaId);
		interstitial = new InterstitialAd(context, slotId);
		interstitial.setAdListener(new InterstitialAd.InterstitialAdListener() {

			// Captures the listener at creation, so a later request that replaces the adapter
			// field does not redirect this ad's events.
			private final CustomEventInterstitialListener interstitialListener = AdpieAdapter.this.interstitialListener;

			@Override
			public void onAdClicked() {
				if (interstitialListener != null) {
					interstitialListener.onAdClicked();
				}
			}

			@Override
			public void onAdDismissed() {
				if (interstitialListener != null) {
					// The SDK's dismiss event is reported as a close.
					interstitialListener.onAdClosed();
				}
			}

			@Override
			public void onAdFailedToLoad(final int code) {
				if (interstitialListener != null) {
					// Map AdPie error codes to mediation error codes
					switch (code) {
						case 100:
							interstitialListener.onAdFailedToLoad(ErrorCode.noFill());
							break;
						case 101:
							interstitialListener.onAdFailedToLoad(ErrorCode.invalidRequest());
							break;
						case 102:
							interstitialListener.onAdFailedToLoad(ErrorCode.networkError());
							break;
						case 103:
							interstitialListener.onAdFailedToLoad(ErrorCode.noConnection());
							break;
						default:
							interstitialListener.onAdFailedToLoad(ErrorCode.internal());
							break;
					}
				}
			}

			@Override
			public void onAdLoaded() {
				if (interstitialListener != null) {
					interstitialListener.onAdLoaded();
				}
			}

			@Override
			public void onAdShown() {
				if (interstitialListener != null) {
					// Being shown is reported as opened.
					interstitialListener.onAdOpened();
				}
			}
		});

		interstitial.load();

	}

	@Override
	public void showInterstitial() {
		// A request that has not finished loading is reported through onAdFailedToLoad with an
		// internal error rather than shown.
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			if (interstitialListener != null) {
				interstitialListener.onAdFailedToLoad(ErrorCode.internal());
			}
		}
	}
}
