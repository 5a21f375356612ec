/*
 * Handles one banner request. It reads settings from the server-parameter JSON and applies three
 * gates whose state is kept in app preferences: a minimum interval per slot, a frequency counter,
 * and a request cap per time bucket. It then sends the ad request on a thread pool with
 * ConnectionResponseListener as the callback. The helper classes in this package share its
 * package-private fields and reach its private ones through static accessors. An optional timeout
 * from "ms" is scheduled after sending; the response listener cancels it on any reply, and if it
 * fires first it sets timedOut and reports networkError.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;
import app.net.UserAgentHttpTask;

public class MobWithBannerAdapter extends AdParser implements CustomEventBanner {

    private final String tag = MobWithBannerAdapter.class.getSimpleName();
    private CustomEventBannerListener listener;
    private int width = 0;
    private int height = 0;

    private String adId = "";
    private String ipInfo = "";
    private String zone;
    private String slotKey = "";
    /**
     * Time of the last request stored for the slot key. A new request is refused until
     * refreshInterval ms (1000 by default, or "rms") have passed since then.
     */
    private long lastShownTime = 0;
    private long refreshInterval = 1000L;
    /**
     * Static, so every adapter instance shares it. It serves as the last-request time when the
     * parameter has no "slot".
     */
    private static long lastRequestTime = 0L;
    /**
     * The frequency gate keeps its counter in preferences under "FQ_" + fqslot + adId.
     * frequencyRule "Y" selects the skip-first mode.
     */
    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCount = 0;
    private long frequencyValue = 0L;
    private String frequencyRule = "";
    /**
     * The request cap keeps its count under "RQ_" + slot + adId and the current bucket label under
     * "RQD_" + slot + adId.
     */
    private String requestSlot = "";
    private long requestCount = 0L;
    private String requestFormat = "";
    private boolean hasDelay = false;
    private long delayMillis = 0L;

    boolean clickInProgress = false;
    boolean clicked = false;
    boolean imageLoaded = false;
    String adType = "";
    String secondaryUrl = "";
    String tertiaryUrl = "";
    /**
     * Set only by the timeout task. ConnectionResponseListener then drops the late reply.
     */
    boolean timedOut = false;

    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread
     * requestBannerAd was called from.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.networkError());
            }
        }
    };

    // Accessors used by the response and click handlers of this package.
    static String getTag(MobWithBannerAdapter adapter) {
        return adapter.tag;
    }

    static String getAdId(MobWithBannerAdapter adapter) {
        return adapter.adId;
    }

    static int getHeight(MobWithBannerAdapter adapter) {
        return adapter.height;
    }

    static int convertDpToPx(MobWithBannerAdapter adapter, int dp) {
        return adapter.dpToPx(dp);
    }

    static void cancelTimeout(MobWithBannerAdapter adapter) {
        adapter.resetTimeout();
    }

    /**
     * Uses the system display density and truncates. Example: 100 dp at density 2.625 gives 262
     * px.
     */
    private int dpToPx(int dp) {
        return (int) ((dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Recreates the handler or task if either is null, then removes any pending timeout. Removing
     * when nothing is pending has no effect.
     */
    private void resetTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.networkError());
                    }
                }
            };
        }
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Cancelling first keeps at most one timeout pending per adapter.
     */
    private void scheduleTimeout(long milliSeconds) {
        resetTimeout();
        handler.postDelayed(timeoutTask, milliSeconds);
    }

    @Override
    public void onDestroy() {
        // Later reports from this adapter are skipped, but a ConnectionResponseListener already
        // created keeps its own listener reference.
        listener = null;
        Logger.log("e", tag, "onDestroy");
    }

    @Override
    public void onPause() {
        Logger.log("e", tag, "onPause");
    }

    @Override
    public void onResume() {
        Logger.log("e", tag, "onResume");
    }

    @Override
    public void requestBannerAd(final Context context,
                                final CustomEventBannerListener customEventBannerListener,
                                final String serverParameter,
                                AdSize adSize,
                            MediationAdRequest mRequest,
                                Bundle relevantClassName) {
        try {
            listener = customEventBannerListener;

            JSONObject json;
            try {
                zone = "";
                // A parameter that is not valid JSON ends the request with a configration error
                // before anything else is read.
                json = new JSONObject(serverParameter);
                if(json.has("zone")){
                    zone =  json.getString("zone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // Errors reading "an" or inside parser are ignored, so adId can stay "" and still be
            // used in preference keys.
            try {
                if(json.has("an")){
                    adId =  json.getString("an");
                }
                parser(json);
            } catch (Exception e) {
            }
            try {
                if(json.has("h")){
                    height =  json.getInt("h");
                }
            } catch (Exception e) {
                height = 0;
            }
            try {
                if(json.has("w")){
                    width =  json.getInt("w");
                }
            } catch (Exception e) {
                width = 0;
            }
            try {
                if(json.has("ipi")){
                    ipInfo =  json.getString("ipi");
                }
            } catch (Exception e) {
                width = 0;
            }
            // "zone" is the only required setting; without it the request fails as configration.
            if (zone.equals("")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // Both flags are reset on each request so a previous request's timeout state does not
            // carry over. "ms" is parsed from a string; a non-numeric value leaves no timeout.
            hasDelay = false;
            timedOut = false;
            try {
                if(json.has("ms")){
                    delayMillis = Long.parseLong(json.getString("ms"));
                    hasDelay = true;
                }
            } catch (Exception e) {
                hasDelay = false;
            }

            try {
                if(json.has("rms")){
                    refreshInterval =  json.getLong("rms");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                refreshInterval = 1000L;
            }
            // Interval gate example: refreshInterval 1000, last shown at 5000 and now 5600 gives
            // 600 < 1000, so the request ends as noFill.
            long currentTime = System.currentTimeMillis();
            if(json.has("slot")) {
                slotKey = json.getString("slot") + adId;
                lastShownTime = Applications.atPreference.getValue(slotKey, 0L);
            }else {
                lastShownTime = lastRequestTime;
            }
            if ((currentTime- lastShownTime) < refreshInterval) {
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }

            // The time is recorded as soon as the gate passes, before any ad has loaded, so a
            // request that later fails still starts a new interval.
            lastRequestTime = currentTime;
            if (!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, currentTime);
            }

            try {
                if(json.has("fqslot")){
                    frequencySlot =  json.getString("fqslot");
                }
                if(json.has("fqcnt")){
                    frequencyCount =  json.getInt("fqcnt");
                }
                if(json.has("fqrvs")){
                    frequencyRule =  json.getString("fqrvs");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                frequencyCount = 0;
            }
            // Rule "Y" skips requests until the counter reaches fqcnt, and sending resets it to 0.
            // With fqcnt 2, two requests are skipped and the third is sent. Under the other rule,
            // sending increments the counter; at fqcnt it is reset and one request is skipped.
            // With fqcnt 2 that means send, send, skip, send.
            if (!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot + adId;
                frequencyValue = Applications.atPreference.getValue(frequencyKey,0L);
                if (frequencyRule.equals("Y")) {
                    if (frequencyValue < frequencyCount) {
                        frequencyValue++;
                        Applications.atPreference.putLong(frequencyKey, frequencyValue);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else {
                    if (frequencyValue >= frequencyCount) {
                        Applications.atPreference.putLong(frequencyKey,0L);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }
            }

            try {
                if(json.has("req_slot")){
                    requestSlot =  json.getString("req_slot");
                }
                if(json.has("req_cnt")){
                    requestCount =  json.getLong("req_cnt");
                }
                if(json.has("req_format")){
                    requestFormat =  json.getString("req_format");
                }
            }catch (JSONException e) {
                e.printStackTrace();
                requestSlot = "";
                requestCount = 0L;
                requestFormat = "";
            }
            // The bucket label is the current time formatted with req_format, and a new label
            // resets the count. Example: format "yyyyMMddHH" with req_cnt 3 refuses the fourth
            // request within one hour. A bad format throws and ends as noFill.
            if(!requestSlot.equals("")){
                try {
                    String key = "RQ_" + requestSlot + adId;
                    String dKey = "RQD_" + requestSlot + adId;
                    Date systemDate = new Date(System.currentTimeMillis());
                    String currentMi = "R_" + new SimpleDateFormat(requestFormat).format(systemDate);
                    String oldMi = Applications.atPreference.getValue(dKey, "");
                    long count = Applications.atPreference.getValue(key, 0L);
                    if(!currentMi.equals(oldMi)){
                        Applications.atPreference.putString(dKey, currentMi);
                        count = 0L;
                    }
                    if(count >= requestCount){
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }else{
                        count++;
                        Applications.atPreference.putLong(key, count);
                    }
                }catch (Exception e) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }
            }
            try {
                URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
            } catch (Exception e) {
            }
            String userAgent = "";
            try {
                try {
                    // The user agent is taken from a temporary WebView; if that fails, the request
                    // is sent with an empty user agent.
                    WebView webView = new WebView(context);
                    userAgent = webView.getSettings().getUserAgentString();
                    webView.destroy();
                } catch (Exception e) {
                }

                // The advertising id comes from preferences and defaults to "". The two count
                // parameters are always 1.
                UserAgentHttpTask userAgentHttpTask = new UserAgentHttpTask("https://www.mobwithad.com/api/v1/banner/app/anytale?zone="
                        + zone
                        + "&adid="
                        + Applications.preference.getValue("advertiseId", "")
                        + "&cntsr="
                        + 1
                        + "&cntad="
                        + 1
                        + "&sdkYn=N"
                        + "&pb="
                        + "", userAgent, 1, new ConnectionResponseListener(this, context, listener));
                userAgentHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                // The frequency counter is updated only once the request has been handed to the
                // executor, following the rules of the gate above.
                if (!frequencySlot.equals("")) {
                    if (frequencyRule.equals("Y")) {
                        Applications.atPreference.putLong(frequencyKey, 0L);
                    }else{
                        frequencyValue++;
                        Applications.atPreference.putLong(frequencyKey, frequencyValue);
                    }
                }
                if (listener != null) {
                    listener.onAdRequest(adId);
                }
                // The timeout is scheduled after the request is sent, so a reply arriving first
                // cannot cancel it, because no timeout is pending yet.
                if(hasDelay){
                    scheduleTimeout(delayMillis);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.internal());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.internal());
            }
        }
    }

}
