/*
 * Connects an ExelBid banner view to the mediation layer's CustomEventBanner contract.
 * requestBannerAd reads a JSON server parameter and runs three gates in order: a minimum gap
 * between requests, a frequency cap and a per-period request cap. Their counters live in
 * Applications.atPreference under keys built from the slot names plus the ad name. Only a request
 * that passes every gate inflates the banner layout and calls loadAd, and the ExelBid listener
 * then forwards load, failure and click to the mediation listener. An optional timeout posted on a
 * Handler reports a network error if no load or failure arrives first, and onDestroy cancels it.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.Logger;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.onnuridmc.exelbid.ExelBidAdView;
import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.OnBannerAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExelbidAdapter extends AdParser implements com.at.mediation.base.CustomEventBanner {

    private final String tag = ExelbidAdapter.class.getSimpleName();
    private ExelBidAdView adView;
    private CustomEventBannerListener listener;
    private Context context;
    private String slotKey = "";
    private long lastSlotTime = 0;
    /**
     * Static, so it is shared by every instance of this class; without a "slot" key the gap check
     * compares against the last passing request of any ExelbidAdapter.
     */
    private static long lastRequestTime;
    /**
     * Minimum gap in milliseconds between requests; it stays 1000 until "rms" overrides it.
     */
    private long refreshInterval = 1000;

    /**
     * Frequency-cap state read from fqslot, fqcnt and fqrvs; when a key is absent these fields
     * keep the value from an earlier call on the same instance.
     */
    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCap = 0;
    private long frequencyCount = 0;
    private String frequencyReset = "";

    /**
     * Request-cap state: at most requestCap requests for each distinct string that the
     * requestFormat date pattern produces.
     */
    private String requestSlot = "";
    private long requestCap = 0;
    private String requestFormat = "";

    private String adUnitId = "";
    private int adHeight;

    private String adName = "";
    private View containerView;
    private boolean loadPending = false;

    /**
     * When true, requestBannerAd posts timeoutTask after autoRefreshDelay milliseconds.
     */
    private boolean autoRefreshEnabled = false;
    private long autoRefreshDelay = 0;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the adapter.
     */
    Handler handler = new Handler();

    /**
     * Runs only if neither onAdLoaded nor onAdFailed removed it first, so a load that never
     * reports becomes a network-error failure.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if(listener != null)
                listener.onAdFailedToLoad(ErrorCode.networkError());
        }
    };
    /**
     * Rebuilds the handler or task if either was nulled, so removeCallbacks always has a target;
     * removing a task that is not pending has no effect.
     */
    private void cancelTimeout(){
        if(handler == null){
            handler = new Handler();
        }
        if(timeoutTask == null){
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if(listener != null)
                        listener.onAdFailedToLoad(ErrorCode.networkError());
                }
            };
        }


        handler.removeCallbacks(timeoutTask);
    }
    /**
     * Cancelling first keeps at most one pending timeout per adapter, so a repeated request
     * restarts the clock instead of queuing a second failure.
     */
    private void startTimeout(long timeout){
        cancelTimeout();
        handler.postDelayed(timeoutTask, timeout);
    }

    /**
     * The timeout is cancelled first so no failure reaches the listener after teardown; then the
     * ExelBid view is destroyed and the container is detached from whatever parent holds it, with
     * exceptions from the detach ignored.
     */
    @Override
    public void onDestroy() {
        cancelTimeout();

        if(adView != null)
            adView.destroy();
        try{
            if(containerView != null){
                if(containerView != null && containerView.getParent() != null && containerView.getParent() instanceof ViewGroup){
                    ((ViewGroup)containerView.getParent()).removeView(containerView);
                }
                containerView = null;
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onPause() {
        if(adView != null)
            adView.onPause();
    }

    @Override
    public void onResume() {
        if(adView != null)
            adView.onResume();
    }

    /**
     * Each gate that refuses the request reports onAdFailedToLoad and returns before any view is
     * built; a passing request reports onAdRequest, and the load result arrives later through the
     * ExelBid listener.
     */
    @Override
    public void requestBannerAd(final Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest adRequest, Bundle customEventExtras) {

        try {

            // Stored before any parsing so the timeout task and the ExelBid callbacks can reach
            // this listener.
            this.listener = listener;
            this.context = context;

            JSONObject jsonObject = null;

            try {
                // A server parameter that is not valid JSON ends the request with a configuration
                // error.
                jsonObject = new JSONObject(serverParameter);

                if (jsonObject.has("aid")) adUnitId = jsonObject.getString("aid");
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            try{
                if (jsonObject.has("an")) adName = jsonObject.getString("an");
                // Failures from "an" or parser are ignored, which leaves adName at its earlier
                // value, empty on a fresh adapter.
                parser(jsonObject);
            }catch(Exception e){
            }

            // Banner height falls back to 480 when "h" is absent.
            if(jsonObject.has("h"))
                adHeight = jsonObject.getInt("h");
            else
                adHeight = 480;

            if (adUnitId.equals("")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }
            // Reset on every request so an earlier call's "ms" cannot start a timeout now; a
            // non-numeric "ms" also leaves it off.
            autoRefreshEnabled = false;
            try{
                if(jsonObject.has("ms")){
                    autoRefreshDelay = Long.parseLong(jsonObject.getString("ms"));
                    autoRefreshEnabled = true;
                }
            }catch (Exception e){
                autoRefreshEnabled = false;
            }


            try {
                if (jsonObject.has("rms")) refreshInterval = jsonObject.getLong("rms");
            } catch (JSONException e) {
                e.printStackTrace();

                // With a malformed "rms" the gap check passes unless the clock has moved
                // backwards.
                refreshInterval = 0;
            }

            long curTime = System.currentTimeMillis();

            if (jsonObject.has("slot")) {
                slotKey = jsonObject.getString("slot");
                slotKey += adName;
                lastSlotTime = Applications.atPreference.getValue(slotKey, 0l);
            } else {
                lastSlotTime = lastRequestTime;
            }

            // Example: with rms 1000 and a previous request 400 ms ago, 400 < 1000, so this
            // request is refused with no fill and no new time is recorded.
            if ((curTime - lastSlotTime) < refreshInterval) {
                if(listener != null)
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                return;
            } else {
                // The static time is updated even when a slot key is used, so later slotless
                // requests also wait after this one.
                lastRequestTime = curTime;
                if (!slotKey.equals("")) {
                    Applications.atPreference.putLong(slotKey, curTime);
                }
            }
            //Frequency Cap start
            try {
                if (jsonObject.has("fqslot")) frequencySlot = jsonObject.getString("fqslot");
                if (jsonObject.has("fqcnt")) frequencyCap = jsonObject.getInt("fqcnt");
                if (jsonObject.has("fqrvs")) frequencyReset = jsonObject.getString("fqrvs");
            } catch (JSONException e) {
                e.printStackTrace();
                frequencyCap = 0;
            }

            // With fqrvs "Y" each request raises the stored count and is refused until the count
            // reaches fqcnt; the ad then loads and the count is set back to 0 below, so a cap of 2
            // skips twice and loads the third. Otherwise each load raises the count, and once it
            // reaches fqcnt one request is refused and the count reset, so a cap of 2 loads twice
            // and refuses the third.
            if (!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot;
                frequencyKey += adName;
                frequencyCount = Applications.atPreference.getValue(frequencyKey, 0l);
                if (frequencyReset.equals("Y")) {
                    if (frequencyCount < frequencyCap) {
                        frequencyCount++;
                        Applications.atPreference.putLong(frequencyKey, frequencyCount);
                        if(listener != null)
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                } else {
                    if (frequencyCount >= frequencyCap) {
                        Applications.atPreference.putLong(frequencyKey, 0l);
                        if(listener != null)
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                }

            }
            //Frequency Cap end

            //Request Cap start
            try {
                if (jsonObject.has("req_slot")) requestSlot = jsonObject.getString("req_slot");
                if (jsonObject.has("req_cnt")) requestCap = jsonObject.getLong("req_cnt");
                if (jsonObject.has("req_format"))
                    requestFormat = jsonObject.getString("req_format");
            } catch (JSONException e) {
                e.printStackTrace();
                // A wrongly typed value drops the request cap entirely instead of refusing the
                // request.
                requestSlot = "";
                requestCap = 0;
                requestFormat = "";
            }

            // The period string stored under RQD_ is compared with the current time in req_format;
            // when they differ, the counter under RQ_ restarts at 0. Example: format yyyyMMdd with
            // req_cnt 3 allows three requests per calendar day, refuses the fourth, and the next
            // day's string resets the count.
            if (!requestSlot.equals("")) {
                try {
                    String key = "RQ_" + requestSlot;
                    key += adName;
                    String requestKey = "RQD_" + requestSlot;
                    requestKey += adName;
                    Date 	currentTime 	= 	new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat(requestFormat);
                    String formatted = "R_" + format.format(currentTime); //key로 사용할 시간
                    String t = Applications.atPreference.getValue(requestKey, "")+"";
                    long cnt = Applications.atPreference.getValue(key, 0l);
                    if(!formatted.equals(t)){
                        Applications.atPreference.putString(requestKey, formatted);
                        cnt = 0;
                    }
                    if(cnt >= requestCap){
                        if(listener != null)
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                    Applications.atPreference.putLong(key, ++cnt);
                }catch (Exception e){
                    // An invalid date pattern or any storage error refuses the request rather than
                    // skipping the cap.
                    if(listener != null)
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    return;
                }
            }
            //Request Cap end


            Logger.log("e",tag, "aid : " + adUnitId);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; this container, not adView itself, is what onAdLoaded
            // hands to the listener and what onDestroy detaches.
            containerView = inflater.inflate(LayoutRes.banner_ad_execlbid, null);
            adView = containerView.findViewById(ViewIds.adview);
            adView.setAdUnitId(adUnitId);
            // ExelBid's own refresh is turned off, so a new ad only comes from another
            // requestBannerAd call and passes through the gates above.
            adView.setAutoRefreshDisable();
            adView.setAdListener(new OnBannerAdListener() {
                @Override
                public void onAdClicked() {
                    Logger.log("d", tag, "onAdClicked");
                    // The click is forwarded with bclk, btime, icnt and ccnt inherited from
                    // AdParser.
                    if(listener != null)
                        listener.onAdClicked(adName, bclk, btime, icnt, ccnt);
                }

                @Override
                public void onAdFailed(ExelBidError errorCode, int code) {
                    Logger.log("d", tag, "onAdFailed : "+errorCode.getErrorMessage() + ", " + errorCode.getErrorCode() + ", " + code);
                    // Cancelling here stops the timeout from reporting a second failure for the
                    // same request.
                    cancelTimeout();
                    if(listener != null)
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                }

                @Override
                public void onAdLoaded() {
                    Logger.log("d", tag, "onAdLoaded");
                    cancelTimeout();
                    if(listener != null) {
                        if(adView != null) {
                            listener.onAdLoaded(containerView, adName, bclk, btime, icnt, ccnt);
                            listener.onAdOpened(adName);
                        }else{
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                    }
                }
            });
            adView.loadAd();

            // The frequency counter changes when loadAd is called, not when the ad arrives, so a
            // load that later fails still counts.
            if (!frequencySlot.equals("")) {

                if (frequencyReset.equals("Y")) {
                    Applications.atPreference.putLong(frequencyKey, 0);
                } else {
                    frequencyCount++;
                    Applications.atPreference.putLong(frequencyKey, frequencyCount);
                }
            }

            if(listener != null)
                listener.onAdRequest(adName);
            // The timeout is started after onAdRequest. It is cancelled when the ad loads or fails.
            if(autoRefreshEnabled)
                startTimeout(autoRefreshDelay);
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null)
                listener.onAdFailedToLoad(ErrorCode.internal());
        }
    }
}
