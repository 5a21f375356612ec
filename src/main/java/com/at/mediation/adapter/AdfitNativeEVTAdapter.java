/*
 * Runs one native ad request through a chain of server-configured gates, then loads an ad from the
 * AdFit native loader into an inflated layout. requestBannerAd parses the JSON server parameter
 * and fails with noFill when a minimum interval, frequency cap or periodic request cap is hit.
 * Otherwise it inflates adView, starts the load with a NativeAdLoadListener and reports
 * onAdRequest. Counters and last-request times live in Applications.atPreference, keyed by slot
 * name plus ad unit, so they persist across instances. An optional timeout reports networkError
 * unless a load callback cancels it first.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.kakao.adfit.ads.na.AdFitAdInfoIconPosition;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.kakao.adfit.ads.na.AdFitNativeAdRequest;
import com.kakao.adfit.ads.na.AdFitVideoAutoPlayPolicy;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.resources2.LayoutRes;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;

public class AdfitNativeEVTAdapter extends AdParser implements CustomEventBanner
{
	final String tag = AdfitNativeEVTAdapter.class.getSimpleName();
	private String slotKey = "";
	private long slotLastRequestTime = 0L;
	private long minRequestInterval = 0L;
	/**
	 * Shared by every instance and updated by each request that passes the interval check, so
	 * requests without a "slot" key are spaced against the last passing request of any instance.
	 */
	private static long lastRequestTime = 0L;

	private String frequencyCapKey = "";
	private String frequencySlot = "";
	private int frequencyCap = 0;
	private long frequencyCount = 0L;
	private String frequencyResetFlag = "";

	private String requestSlot = "";
	private long requestCap = 0;
	private String requestDateFormat = "";
	View adView;

	AdFitNativeAdLoader loader;
	CustomEventBannerListener listener;
	private String clientId = "";
	String adUnit = "";

	/**
	 * Set on the first reported click and never reset here, so the listener hears of at most one
	 * click per adapter.
	 */
	boolean clicked = false;
	private boolean timeoutEnabled = false;
	private long timeoutMillis = 0;

	/**
	 * Taken from the "isPauseFlag" extra; when true, NativeAdLoadListener checks the ad's
	 * visibility 100 ms after it loads.
	 */
	boolean paused = false;
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Fires only if neither load callback cancels it within timeoutMillis, and reports to the
	 * listener field, which onDestroy sets to null.
	 */
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if (listener != null)
				listener.onAdFailedToLoad(ErrorCode.networkError());
		}
	};

	/**
	 * Recreates the handler and runnable when they are null before removing any pending timeout; a
	 * handler made here binds to the calling thread's looper, not the main one.
	 */
	void cancelTimeout() {
		if (handler == null) handler = new Handler();
		if (timeoutRunnable == null) {
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					if (listener != null)
						listener.onAdFailedToLoad(ErrorCode.networkError());
				}
			};
		}
		handler.removeCallbacks(timeoutRunnable);
	}
	private void scheduleTimeout(final long milliseconds)
	{
		cancelTimeout();
		handler.postDelayed(timeoutRunnable, milliseconds);
	}

	/**
	 * Detaches adView from the ViewGroup holding it and drops the listener, so a timeout that
	 * fires later finds a null listener and reports nothing.
	 */
	@Override
	public void onDestroy()
	{
		if (adView != null) {
			if (adView != null && adView.getParent() != null) {
				if (adView.getParent() instanceof ViewGroup) {
					((ViewGroup)adView.getParent()).removeView(adView);
				}
			}
			adView = null;
		}
		listener = null;
	}

	@Override
	public void onPause()
	{
		Logger.log("e", tag, "onPause");
	}

	@Override
	public void onResume()
	{
		Logger.log("e", tag, "onResume");
	}

	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		//**** begin checkings
		try
		{
			// In this method the name listener means the parameter, which shadows the field it is
			// copied into here; the null checks below test the parameter.
			this.listener = listener;

			long currentRequestTime = 0L;

			JSONObject json = null;
			try {
				json = new JSONObject(serverParameter);
				if (json.has("clientId")) clientId = json.getString("clientId");
				// Failures while reading "an" or in parser are ignored, so the request goes on
				// with whatever was set before the failure.
				try {
					if (json.has("an")) adUnit = json.getString("an");
					parser(json);
				} catch (Exception e) {}

				// A missing or empty clientId fails with a configuration error before any gate or
				// counter is touched.
				if (clientId.equals("")) {
					listener.onAdFailedToLoad(ErrorCode.configration());
					return;
				}
				// A null customEventExtras throws here; the catch leaves paused false.
				try {
					if (customEventExtras.containsKey("isPauseFlag"))
						paused = customEventExtras.getBoolean("isPauseFlag");
				} catch (Exception e) {
					paused = false;
				}
				Logger.log("e", tag, "clientId : " + clientId);
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			timeoutEnabled = false;
			// "ms" is read as a string and parsed, so a non-numeric value turns the timeout off
			// instead of failing the request.
			try {
				if (json.has("ms")) {
					timeoutMillis = Long.parseLong(json.getString("ms"));
					timeoutEnabled = true;
				}
			} catch (Exception e) {
				timeoutEnabled = false;
			}


			try {
				if (json.has("rms")) minRequestInterval = json.getLong("rms");
			} catch (JSONException e) {
				e.printStackTrace();
				minRequestInterval = 0;
			}

			//Ad request concurrency control.
			currentRequestTime = System.currentTimeMillis();
			// With a "slot" key the last request time is kept in preferences under the slot name
			// followed by adUnit; a JSON error here falls through to the outer catch.
			if (json.has("slot")) {
				slotKey = json.getString("slot") + adUnit;
				slotLastRequestTime = Applications.atPreference.getValue(slotKey, 0L);
			} else {
				slotLastRequestTime = lastRequestTime;
			}

			// Example: rms 5000, last passing request at 10000 and now 13000 gives 3000 < 5000, so
			// this request fails with noFill and the stored time stays 10000.
			if ((currentRequestTime - slotLastRequestTime) < minRequestInterval) {
				if (listener != null) listener.onAdFailedToLoad(ErrorCode.noFill());
				return;
			} else {
				lastRequestTime = currentRequestTime;
				if (!slotKey.equals("")) Applications.atPreference.putLong(slotKey, currentRequestTime);
			}
			//------------------------------------------------------------------------------------------------------

			////////////////////////////////////// Frequency Capping Check ////////////////////////////////////////
			//fqslot --> slot name
			//fqcnt  --> capping count
			//fqrvs  --> revest flag
			try
			{
				if (json.has("fqslot")) frequencySlot = json.getString("fqslot");
				if (json.has("fqcnt" )) frequencyCap  = json.getInt("fqcnt");
				if (json.has("fqrvs" )) frequencyResetFlag = json.getString("fqrvs");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				frequencyCap = 0;
			}

			// Counts live under "FQ_" plus slot plus adUnit; the two modes below differ only in
			// which requests they let through.
			if (!frequencySlot.equals(""))
			{
				frequencyCapKey = "FQ_" + frequencySlot + adUnit;
				frequencyCount = Applications.atPreference.getValue(frequencyCapKey, 0L);
				// With "Y", each request below the cap is counted and skipped; the one that
				// reaches the cap loads and resets the count to 0 after loadAd. Cap 2: skip (1),
				// skip (2), load (0).
				if (frequencyResetFlag.equals("Y"))
				{
					if (frequencyCount < frequencyCap)
					{
						Applications.atPreference.putLong(frequencyCapKey, ++frequencyCount);
						if (listener != null) listener.onAdFailedToLoad(ErrorCode.noFill());
						return;
					}
				}
				else
				{
					// Otherwise requests load, and are counted after loadAd, until the count
					// reaches the cap; then one is skipped and the count resets. Cap 2: load (1),
					// load (2), skip (0).
					if (frequencyCount >= frequencyCap)
					{
						Applications.atPreference.putLong(frequencyCapKey, 0L);
						if (listener != null) listener.onAdFailedToLoad(ErrorCode.noFill());
						return;
					}
				}
			}
			//------------------------------------------------------------------------------------------------------

			//Request capping
			try {
				if (json.has("req_slot")) requestSlot  = json.getString("req_slot");
				if (json.has("req_cnt")) requestCap = json.getLong("req_cnt");
				if (json.has("req_format")) requestDateFormat = json.getString("req_format");
			} catch (JSONException e) {
				e.printStackTrace();
				requestSlot  = "";
				requestCap = 0;
				requestDateFormat = "";
			}

			// The period is the current time formatted with "req_format" and stored under the
			// "RQD_" key; a new period string resets the "RQ_" counter to 0.
			if (!requestSlot.equals("")) {
				try {
					String requestCapKey = "RQ_" + requestSlot + adUnit;
					String requestDateKey = "RQD_" + requestSlot + adUnit;

					Date d = new Date(System.currentTimeMillis());
					String requestDate = "R_" + new SimpleDateFormat(requestDateFormat).format(d);
					String requestDate2 = Applications.atPreference.getValue(requestDateKey, "");
					long requestCount = Applications.atPreference.getValue(requestCapKey, 0L);

					if (!requestDate.equals(requestDate2)) {
						Applications.atPreference.putString(requestDateKey, requestDate);
						requestCount = 0;
					}

					// Example: req_cnt 3 with count 3 in the same period fails with noFill; a
					// count of 2 passes and stores 3. Any exception here, such as an invalid date
					// pattern, also gives noFill.
					if (requestCount >= requestCap) {
						if (listener != null) listener.onAdFailedToLoad(ErrorCode.noFill());
						return;
					}
					Applications.atPreference.putLong(requestCapKey, ++requestCount);
				} catch (Exception e) {
					if (listener != null) listener.onAdFailedToLoad(ErrorCode.noFill());
					return;
				}
			}

			//**** end checkings
			Logger.log("e", tag, "clientId : " + clientId);

			loader = AdFitNativeAdLoader.create(context, clientId);

			AdFitNativeAdRequest request = new AdFitNativeAdRequest.Builder()
				.setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_TOP)
				.setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.WIFI_ONLY)
				.build();
			// Inflated without a parent; NativeAdLoadListener binds views inside this layout and
			// hands it to the listener, and onDestroy detaches it later.
			adView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.native_ad_evt_adfit, null);

			// Loading starts before the frequency update and onAdRequest below, so both happen
			// whether or not the load later succeeds.
			loader.loadAd(request, new NativeAdLoadListener(this, listener));

			//------------------------------------------------------------------------------------------------------
			//Frequency Capping processing -----------------------------------------------------------
			if (!frequencySlot.equals(""))
			{
				if (frequencyResetFlag.equals("Y"))
					Applications.atPreference.putLong(frequencyCapKey, 0L);
				else
					Applications.atPreference.putLong(frequencyCapKey, ++frequencyCount);
			}

			// The timeout is scheduled only after the load has started and been reported, so it
			// measures the time from here to the first load callback.
			if (listener != null) listener.onAdRequest(adUnit);

			//init timeout
			if (timeoutEnabled)
				scheduleTimeout(timeoutMillis);
			return;
		}
		catch (Exception e)
		{
			// Any other failure, including a JSON error in the slot lookup, reports an internal
			// error.
			e.printStackTrace();
			if (listener != null)
				listener.onAdFailedToLoad(ErrorCode.internal());
			Logger.log("e", tag, Log.getStackTraceString(e));
		}
	}
}
