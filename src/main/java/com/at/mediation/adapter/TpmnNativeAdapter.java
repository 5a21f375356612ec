/*
 * Mediation banner adapter: requestBannerAd reads its settings from a JSON string and applies
 * three gates stored in Applications.atPreference (a minimum interval between requests, a
 * frequency cap and a per-period request limit). Only after all three gates pass does it create an
 * a_2 view, attach a BannerEventForwarder and call loadAd. Any gate that refuses reports no-fill
 * and returns before a view exists. An optional timeout on the main looper reports a network error
 * unless the forwarder's loaded or failed task cancels it first. onPause, onResume and onDestroy
 * act on the view held in bannerView.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;

import app.net.Logger;

import io.tpmn.suezx.a_2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TpmnNativeAdapter extends AdParser implements CustomEventBanner {

	final String logTag = TpmnNativeAdapter.class.getSimpleName();

	private CustomEventBannerListener listener;
	/**
	 * Set only in requestBannerAd and cleared by onDestroy; the posted tasks read it through the
	 * forwarder, so a null there means the view was destroyed before the callback ran.
	 */
	a_2 bannerView;

	private int bannerHeight;

	private String publisherId = "";
	private String inventoryId = "";

	String adName = "";

	/**
	 * Copied from the isPauseFlag extra; OnLoadedTask reads it to decide whether to schedule
	 * PauseIfHiddenTask.
	 */
	boolean paused = false;

	private boolean timeoutEnabled = false;
	private long timeoutMs = 0;

	private String slotKey = "";
	private long lastSlotTime = 0;
	private long cooldownMs = 0;
	/**
	 * Static, so every instance of this class shares it; it is the cooldown reference when the
	 * config has no slot key.
	 */
	private static long lastRequestTime = 0;

	private String frequencyCapKey = "";
	private String frequencySlot = "";
	private int frequencyCap = 0;
	private long frequencyCount = 0;
	private String frequencyReverse = "";

	private String requestSlot = "";
	private long requestLimit = 0;
	private String requestDateFormat = "";

	/**
	 * Both fields are package-visible, and cancelTimeout rebuilds either one if it is null.
	 */
	Handler timeoutHandler = new Handler(Looper.getMainLooper());
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs only if neither the loaded nor the failed task cancelled it, and reports to
			// whatever listener the adapter holds at that moment.
			if (listener != null) {
				listener.onAdFailedToLoad(ErrorCode.networkError());
			}
		}
	};

	/**
	 * Scales by the system display density and truncates; for example, 50 dp at density 2.0 gives
	 * 100 px, and at 1.5 gives 75 px.
	 */
	private int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Rebuilding a nulled handler or runnable keeps removeCallbacks from failing; a no-argument
	 * Handler binds to the calling thread's looper, not the main one.
	 */
	void cancelTimeout() {
		if (this.timeoutHandler == null) {
			this.timeoutHandler = new Handler();
		}
		if (this.timeoutRunnable == null) {
			this.timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAdFailedToLoad(ErrorCode.networkError());
					}
				}
			};
		}
		this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
	}

	/**
	 * Cancelling first drops any earlier timeout, so a repeated request restarts the clock rather
	 * than leaving two failure reports pending.
	 */
	private void scheduleTimeout(final long ms) {
		cancelTimeout();
		timeoutHandler.postDelayed(timeoutRunnable, ms);
	}

	/**
	 * Removes the view from its parent before destroying it, then drops the listener so a
	 * still-pending timeout has nobody to notify.
	 */
	@Override
	public void onDestroy() {
		if (bannerView != null) {
			if (bannerView != null && bannerView.getParent() != null) {
				if (bannerView.getParent() instanceof ViewGroup) {
					((ViewGroup) bannerView.getParent()).removeView(bannerView);
				}
			}
			bannerView.destroy();
			bannerView = null;
		}
		this.listener = null;
	}

	@Override
	public void onPause() {
		Logger.log("e", logTag, "onPause");
		if (bannerView != null) {
			bannerView.pause();
		}
	}

	@Override
	public void onResume() {
		Logger.log("e", logTag, "onResume");
		if (bannerView != null) {
			bannerView.resume();
		}
	}

	/**
	 * Steps run in a fixed order: parse, check the ids, read the timeout and pause flag, apply the
	 * cooldown, frequency and request-limit gates, then load and lay out. Because the gates run
	 * before any view exists, a refused request changes only the stored counters.
	 */
	@Override
	public void requestBannerAd(final Context context,
			final CustomEventBannerListener customeventbannerlistener,
			final String s, final AdSize adsize,
			final MediationAdRequest mediationadrequest,
			final Bundle customEventExtra) {

		try {
			this.listener = customeventbannerlistener;

			JSONObject jSONObject = null;
			try {
				jSONObject = new JSONObject(s);
				if (jSONObject.has("pi")) {
					this.publisherId = jSONObject.getString("pi");
				}
				if (jSONObject.has("ii")) {
					this.inventoryId = jSONObject.getString("ii");
				}
				if (jSONObject.has("h")) {
					this.bannerHeight = jSONObject.getInt("h");
				} else {
					// Height defaults to 50 dp when h is missing; it is converted to pixels later
					// for the layout params.
					this.bannerHeight = 50;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable JSON counts as a configuration error; returning here also keeps
				// later steps from using a null jSONObject.
				customeventbannerlistener
						.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			try {
				if (jSONObject.has("an")) {
					adName = jSONObject.getString("an");
				}
				// Errors from reading an or from parser are ignored, so adName may stay empty and
				// the preference keys built from it then simply omit it.
				parser(jSONObject);
			} catch (Exception e) {
			}

			// Both ids are required, and an empty or missing one fails before any gate writes
			// stored state.
			if (this.publisherId.equals("") || this.inventoryId.equals("")) {
				customeventbannerlistener
						.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			this.timeoutEnabled = false;
			try {
				if (jSONObject.has("ms")) {
					// ms is read as a string and parsed, so a non-numeric value throws and leaves
					// the timeout off instead of failing the request.
					this.timeoutMs = Long.parseLong(jSONObject.getString("ms"));
					this.timeoutEnabled = true;
				}
			} catch (Exception e) {
				this.timeoutEnabled = false;
			}

			try {
				// A null extras bundle throws here and is caught, which leaves paused false.
				if (customEventExtra.containsKey("isPauseFlag")) {
					this.paused = customEventExtra.getBoolean("isPauseFlag");
				}
			} catch (Exception e) {
				this.paused = false;
			}

			try {
				if (jSONObject.has("rms")) {
					// Without rms, cooldownMs keeps its current value (0 on a new instance), so
					// the interval check normally passes.
					this.cooldownMs = jSONObject.getLong("rms");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.cooldownMs = 0;
			}

			long currentTime = System.currentTimeMillis();

			// Minimum interval between requests, per slot or across all adapters
			if (jSONObject.has("slot")) {
				// The stored key joins slot and adName, so the same slot under different ad names
				// keeps separate times; without slot, the static lastRequestTime written by any
				// instance is used.
				this.slotKey = jSONObject.getString("slot") + adName;
				this.lastSlotTime = Applications.atPreference.getValue(slotKey,
						0L);
			} else {
				this.lastSlotTime = lastRequestTime;
			}

			// Example: rms 30000, last request at 1,000,000 ms and now 1,020,000 ms gives 20,000 <
			// 30,000, so the request is refused as no-fill and neither stored time is updated.
			if (currentTime - lastSlotTime < cooldownMs) {
				if (customeventbannerlistener != null) {
					customeventbannerlistener
							.onAdFailedToLoad(ErrorCode.noFill());
				}
				return;
			}
			// The static time is updated even for slot requests, so a later request without slot
			// measures its interval from this one.
			lastRequestTime = currentTime;
			if (!slotKey.equals("")) {
				Applications.atPreference.putLong(slotKey, currentTime);
			}

			try {
				if (jSONObject.has("fqslot")) {
					this.frequencySlot = jSONObject.getString("fqslot");
				}
				if (jSONObject.has("fqcnt")) {
					this.frequencyCap = jSONObject.getInt("fqcnt");
				}
				if (jSONObject.has("fqrvs")) {
					this.frequencyReverse = jSONObject.getString("fqrvs");
				}
			} catch (JSONException e) {
				// Only the cap is reset here; a slot read before the error still enables the
				// frequency gate, with a cap of 0.
				e.printStackTrace();
				this.frequencyCap = 0;
			}

			// Frequency cap: "Y" skips the first N requests, otherwise serves N and then skips one
			if (!frequencySlot.equals("")) {
				// The count is stored under FQ_ plus the slot and adName, so it carries over
				// between adapter instances.
				frequencyCapKey = "FQ_" + frequencySlot + adName;
				frequencyCount = Applications.atPreference.getValue(
						frequencyCapKey, 0L);

				if (frequencyReverse.equals("Y")) {
					// Reverse mode with fqcnt 3: the first three requests raise the count to 1, 2
					// and 3 and are refused. The fourth sees 3 and passes, the count is reset to 0
					// after loadAd, and the cycle repeats.
					if (frequencyCount < frequencyCap) {
						frequencyCount++;
						Applications.atPreference.putLong(frequencyCapKey,
								frequencyCount);
						if (customeventbannerlistener != null) {
							customeventbannerlistener
									.onAdFailedToLoad(ErrorCode.noFill());
						}
						return;
					}
				} else {
					// Normal mode with fqcnt 3: counts 0, 1 and 2 pass and become 1, 2 and 3 after
					// loadAd; the next request sees 3, resets the count to 0 and is refused. With
					// a cap of 0, every request is refused.
					if (frequencyCount >= frequencyCap) {
						Applications.atPreference.putLong(frequencyCapKey, 0L);
						if (customeventbannerlistener != null) {
							customeventbannerlistener
									.onAdFailedToLoad(ErrorCode.noFill());
						}
						return;
					}
				}
			}

			try {
				if (jSONObject.has("req_slot")) {
					this.requestSlot = jSONObject.getString("req_slot");
				}
				if (jSONObject.has("req_cnt")) {
					this.requestLimit = jSONObject.getLong("req_cnt");
				}
				if (jSONObject.has("req_format")) {
					this.requestDateFormat = jSONObject.getString("req_format");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.requestSlot = "";
				this.requestLimit = 0;
				this.requestDateFormat = "";
			}

			// Request limit per period; the counter resets when the formatted date changes
			if (!this.requestSlot.equals("")) {
				try {

					// The counter and its period marker are stored under separate RQ_ and RQD_
					// keys. A period lasts as long as req_format renders the same text, so a day
					// pattern resets once a day.
					String key = "RQ_" + this.requestSlot + adName;
					String dayKey = "RQD_" + this.requestSlot + adName;
					Date date = new Date(System.currentTimeMillis());

					// An invalid req_format pattern throws here, and the catch below turns that
					// into a no-fill refusal.
					String currentDay = "R_"
							+ new SimpleDateFormat(this.requestDateFormat)
									.format(date);
					String savedDay = Applications.atPreference.getValue(
							dayKey, "");

					long count = Applications.atPreference.getValue(key, 0L);

					if (!currentDay.equals(savedDay)) {
						Applications.atPreference.putString(dayKey, currentDay);
						count = 0L;
					}

					// Example: req_cnt 5 lets counts 0 to 4 through and stores 1 to 5, so the
					// sixth request in the same period sees 5 and is refused. A missing req_cnt
					// leaves the limit at 0, which refuses every request.
					if (count >= this.requestLimit) {
						if (customeventbannerlistener != null) {
							customeventbannerlistener
									.onAdFailedToLoad(ErrorCode.noFill());
						}
						return;
					}

					// The count is raised before loading, so a request counts toward the limit
					// whatever its load result.
					Applications.atPreference.putLong(key, count + 1);

				} catch (Exception e) {
					if (customeventbannerlistener != null) {
						customeventbannerlistener
								.onAdFailedToLoad(ErrorCode.noFill());
					}
					return;
				}
			}

			Logger.log("e", logTag, "pubid : " + this.publisherId + ", ii : "
					+ this.inventoryId + ", height : " + this.bannerHeight);

			// The forwarder keeps its own listener reference, so it can still report after
			// onDestroy clears this adapter's listener.
			this.bannerView = new a_2(context);
			this.bannerView.setPublisherId(this.publisherId);
			this.bannerView.setInventoryId(this.inventoryId);
			BannerEventForwarder eventForwarder = new BannerEventForwarder(
					this, customeventbannerlistener);
			this.bannerView.setBannerListener(eventForwarder);
			this.bannerView.setAdHeight(this.bannerHeight);
			this.bannerView.setUseCache(false);
			this.bannerView.setAutoRefresh(false);
			this.bannerView.loadAd();

			// Frequency state is written only once loadAd has been called: reverse mode restarts
			// its skip count, and normal mode counts this request as served.
			if (!frequencySlot.equals("")) {
				if (frequencyReverse.equals("Y")) {
					Applications.atPreference.putLong(frequencyCapKey, 0L);
				} else {
					frequencyCount++;
					Applications.atPreference.putLong(frequencyCapKey,
							frequencyCount);
				}
			}

			if (customeventbannerlistener != null) {
				customeventbannerlistener.onAdRequest(adName);
			}

			// The timeout starts after loadAd, and OnLoadedTask or OnFailedTask cancels it on the
			// main thread.
			if (this.timeoutEnabled) {
				scheduleTimeout(this.timeoutMs);
			}

			// The cast expects existing params to be RelativeLayout params; any other type throws
			// ClassCastException, which the outer catch reports as an internal error.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.bannerView
					.getLayoutParams();
			if (lp != null) {
				lp.height = dpToPx(this.bannerHeight);
				lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			} else {
				lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						dpToPx(this.bannerHeight));
			}

			// Only WebView children present at this point get the full-width,
			// bannerHeight-in-pixels params.
			for (int i = 0; i < this.bannerView.getChildCount(); i++) {
				if (this.bannerView.getChildAt(i) instanceof WebView) {
					this.bannerView.getChildAt(i).setLayoutParams(lp);
				}
			}
		} catch (Exception e) {
			// Any other exception during the request becomes an internal error when a listener
			// exists, and its stack trace is always logged.
			if (customeventbannerlistener != null) {
				customeventbannerlistener.onAdFailedToLoad(ErrorCode.internal());
			}
			Logger.log("e", logTag,
					"Exception : " + android.util.Log.getStackTraceString(e));
		}
	}

}
