/*
 * Requests a banner from the Adlib SDK for the mediation layer after passing a chain of gates read
 * from the JSON server parameter. The gates are a minimum interval since the last request, a
 * frequency counter and a per-period request cap, and the last two, plus the per-slot request
 * time, are stored through Applications.atPreference. A gate that rejects reports noFill and
 * returns before the SDK is touched. When every gate passes, a new AdlibManager is bound to an
 * AdlibAdViewContainer, and a main-looper Handler turns the SDK's messages into listener
 * callbacks, attaching the container to an inflated layout when an ad is received. An optional
 * timer reports a network error if no SDK message arrives in time, and onPause, onResume and
 * onDestroy act on the manager from the latest request.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;

public class AdlibHalfAdapter extends AdParser implements CustomEventBanner {
    private final String logTag = AdlibHalfAdapter.class.getSimpleName();
    private Context context;
    private CustomEventBannerListener listener;
    private String apiKey = "";
    private AdlibManager adlibManager;
    private View bannerView;
    private AdlibAdViewContainer adContainer;
    /**
     * Static, so every instance of this adapter shares it; it holds the time of the last request
     * that passed the interval check and is the reference when the parameters carry no "slot".
     */
    private static long lastGlobalRequestTime = 0;
    private String slotKey = "";
    private long lastRequestTime = 0;
    /**
     * Minimum gap in milliseconds between requests; replaced by "rms" when present and set back to
     * 20000 if reading it fails.
     */
    private long refreshInterval = 20000;
    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCap = 0;
    private long frequencyCount = 0;
    private String frequencyReset = "";
    private String requestSlot = "";
    private long requestCap = 0;
    private String requestFormat = "";
    private String adName = "";
    /**
     * Reset before each SDK request and checked and set by the handler's receive and failure
     * branches.
     */
    private boolean adLoaded = false;
    /**
     * hasRefresh and refreshMillis come from "ms"; when hasRefresh is set, the request posts a
     * timeout of refreshMillis milliseconds.
     */
    private boolean hasRefresh = false;
    private long refreshMillis = 0;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the adapter, so the timeout runs there.
     */
    Handler handler = new Handler();
    /**
     * Runs only if it is not cancelled first; the SDK handler cancels it on every message, a click
     * included.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onAdFailedToLoad(ErrorCode.networkError());
        }
    };

    /**
     * Recreates the handler or runnable if either field was set to null, so removeCallbacks here
     * and postDelayed in scheduleTimeout act on an existing pair.
     */
    private void cancelTimeout() {
        if (handler == null)
            handler = new Handler();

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

    /**
     * Cancelling first keeps at most one pending timeout per adapter, so a repeated request
     * restarts the timer instead of queuing a second failure.
     */
    private void scheduleTimeout(long time) {
        cancelTimeout();
        handler.postDelayed(timeoutRunnable, time);
    }

    @Override
    public void onDestroy() {
        // Removes a pending timeout so no failure is reported after teardown.
        cancelTimeout();
        if (adContainer != null) {
            if (adContainer != null && adContainer.getParent() != null && adContainer.getParent() instanceof ViewGroup)
                ((ViewGroup) adContainer.getParent()).removeView(adContainer);

            // requestBannerAd assigns adlibManager before adContainer, so the manager exists
            // whenever this branch runs.
            adlibManager.destroyAdsContainer();
        }

        if (adlibManager != null)
            adlibManager.onDestroy(context);

        // bannerView is only inflated once an ad was received; detaching it removes the ad layout
        // from the screen.
        if (bannerView != null && bannerView.getParent() != null && bannerView.getParent() instanceof ViewGroup)
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
    }

    @Override
    public void onPause() {
        Logger.log("e", logTag, "onPause");
        if (adlibManager != null)
            adlibManager.onPause(context);
    }

    @Override
    public void onResume() {
        Logger.log("e", logTag, "onResume");
        if (adlibManager != null)
            adlibManager.onResume(context);
    }

    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener customEventBannerListener, final String serverParameter, AdSize adSize,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Exceptions not handled by an inner block reach the outer catch and are reported as an
        // internal error.
        try{
            listener = customEventBannerListener;
            this.context = context;

            JSONObject json = null;
            try {
                json = new JSONObject(serverParameter);
                if (json.has("apikey")) {
                    apiKey = json.getString("apikey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable parameters end the request with a configuration error before any
                // preference value is read or written.
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            try{
                // Failures while reading "an" or inside parser are ignored, so adName keeps its
                // earlier value and the request continues.
                if (json.has("an")) {
                    adName = json.getString("an");
                }
                parser(json);
            } catch (Exception e) {

            }

            // A missing "apikey" leaves apiKey empty, which ends the request here.
            if (apiKey.equals("")) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            hasRefresh = false;
            try{
                if(json.has("ms")) {
                    // A non-numeric "ms" throws, and the catch turns that into no timeout at all.
                    refreshMillis = Long.parseLong(json.getString("ms"));
                    hasRefresh = true;
                }
            } catch (Exception e) {
                hasRefresh = false;
            }

            try {
                if (json.has("rms"))
                    refreshInterval = json.getLong("rms");
            } catch (JSONException e) {
                e.printStackTrace();
                refreshInterval = 20000;
            }

            long currentTime = System.currentTimeMillis();

            // With "slot", the last request time is kept per slot and ad name in preferences;
            // without it, the static time shared by all instances is used.
            if (json.has("slot")) {
                slotKey = json.getString("slot") + adName;
                lastRequestTime = Applications.atPreference.getValue(slotKey, 0L);
            } else {
                lastRequestTime = lastGlobalRequestTime;
            }

            // Example: with refreshInterval 20000 and the last request 5000 ms ago, 5000 < 20000,
            // so this request reports noFill without reaching the SDK.
            if (currentTime - lastRequestTime < refreshInterval) {
                if (customEventBannerListener != null) {
                    customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }

            // Stored as soon as the interval check passes, so a request later rejected by the
            // frequency or request caps still starts a new interval.
            lastGlobalRequestTime = currentTime;
            if(!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, currentTime);
            }

            try {
                if (json.has("fqslot"))
                    frequencySlot = json.getString("fqslot");

                if (json.has("fqcnt"))
                    frequencyCap = json.getInt("fqcnt");

                if (json.has("fqrvs"))
                    frequencyReset = json.getString("fqrvs");
            } catch (JSONException e) {
                e.printStackTrace();
                frequencyCap = 0;
            }

            // The counter lives under "FQ_" plus slot and ad name. With "fqrvs" equal to "Y" it
            // counts skipped requests: while below the cap, each request is skipped and increments
            // it, and the request that finds it at the cap goes ahead and resets it to 0 further
            // down (cap 2: skip, skip, request). Otherwise it counts served requests, incremented
            // further down, and the request that finds it at the cap is skipped and resets it (cap
            // 3: three requests, then one skip).
            if (!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot + adName;
                frequencyCount = Applications.atPreference.getValue(frequencyKey, 0L);

                if (frequencyReset.equals("Y")) {
                    if (frequencyCount < frequencyCap) {
                        Applications.atPreference.putLong(frequencyKey, ++frequencyCount);

                        if (customEventBannerListener != null) {
                            customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else if (frequencyCount >= frequencyCap) {
                    Applications.atPreference.putLong(frequencyKey, 0);

                    if (customEventBannerListener != null) {
                        customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }
            }

            // Request count check
            try {
                if (json.has("req_slot"))
                    requestSlot = json.getString("req_slot");

                if (json.has("req_cnt"))
                    requestCap= json.getLong("req_cnt");

                if (json.has("req_format"))
                    requestFormat = json.getString("req_format");
            } catch (JSONException e) {
                e.printStackTrace();
                requestSlot = "";
                requestCap = 0;
                requestFormat = "";
            }

            // The counter under "RQ_" belongs to the period stored under "RQD_", which is the
            // current time formatted with req_format and prefixed with "R_". A pattern with only
            // year, month and day gives one bucket per day, and the counter restarts when the
            // formatted value changes. Example: with req_cnt 5, requests one to five in a bucket
            // store counts 1 to 5 and the sixth reports noFill.
            if (!requestSlot.equals("")) {
                try {
                    String requestCountKey = "RQ_" + requestSlot + adName;
                    String requestCountDateKey = "RQD_" + requestSlot + adName;

                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf = new SimpleDateFormat(requestFormat);
                    String checkDate = sdf.format(date);
                    checkDate = "R_" + checkDate;

                    String lastRequestDate = Applications.atPreference.getValue(requestCountDateKey, "");
                    long countInDate = Applications.atPreference.getValue(requestCountKey, 0L);

                    if (!checkDate.equals(lastRequestDate)) {
                        Applications.atPreference.putString(requestCountDateKey, checkDate);
                        countInDate = 0;
                    }

                    if (countInDate < requestCap) {
                        Applications.atPreference.putLong(requestCountKey, ++countInDate);
                    } else {
                        if (customEventBannerListener != null) {
                            customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (customEventBannerListener != null) {
                        customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }
            }

            Logger.log("e", logTag, "apikey : " + apiKey);
            // Cleared before the SDK can deliver any message for this request.
            adLoaded = false;
            // Each request that passes the gates gets a new manager, and onPause, onResume and
            // onDestroy act on this latest one.
            adlibManager = new AdlibManager(apiKey);
            adlibManager.onCreate(context);
            adlibManager.setAdlibTestMode(false);
            adlibManager.setBannerSize(2);

            // Bound to the main looper, so SDK messages are handled on the UI thread, where the
            // layout is inflated and views are changed.
            Handler mHandler = new Handler(Looper.getMainLooper()) {

                public void handleMessage(Message msg) {
                    try {
                        cancelTimeout();
                        Logger.log("e", logTag, "[Banner] handleMessage " + msg.what);
                        // 1: ad received, 2: ad clicked, anything else: ad failed
                        switch (msg.what) {
                            case 1: {
                                Logger.log("e", logTag, "[Banner] onReceiveAd " + msg.obj);
                                // adLoaded is reset for each request. After one receive or
                                // failure, later receive and failure messages for that request are
                                // ignored, but clicks are still reported.
                                if (customEventBannerListener == null || adLoaded) {
                                    return;
                                }
                                Logger.log("e", logTag, "[Banner] onReceiveAd " + msg.obj);
                                adLoaded = true;
                                // This branch only prepares bannerView; the container is attached
                                // and the listener is told after the switch.
                                bannerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_draviria_ad, null);
                                bannerView.findViewById(ViewIds.ad_view).setVisibility(View.GONE);
                                break;
                            }

                            case 2: {
                                Logger.log("e", logTag, "[Dynamic] onClickAd");

                                if (customEventBannerListener != null) {
                                    customEventBannerListener.onAdClicked(adName, bclk, btime, icnt, ccnt);
                                }
                                // Returning here keeps clicks out of the attach step after the
                                // switch.
                                return;
                            }

                            default: {
                                Logger.log("e", logTag, "[Dynamic] onFailedToReceiveAd " + (String) msg.obj + " : " + msg.what);

                                if (customEventBannerListener != null && !adLoaded) {
                                    adLoaded = true;
                                    customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("e", logTag, "[Dynamic] Exception " + e.getMessage() + " : " + msg.what);
                        if (customEventBannerListener != null) {
                            customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }

                    // Runs only for a newly received ad. An exception while attaching is
                    // reported to the listener as a failure.
                    try {
                        // The inflated layout, with the SDK container added as a child, is the
                        // view handed to onAdLoaded.
                        bannerView.findViewById(ViewIds.iv_ad_image_full).setVisibility(View.GONE);
                        ((ViewGroup) bannerView).addView(adContainer);
                        customEventBannerListener.onAdLoaded(bannerView, adName, bclk, btime, icnt, ccnt);
                        customEventBannerListener.onAdOpened(adName);

                    } catch (Exception e) {
                        e.printStackTrace();
                        customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }
            };

            adlibManager.setAdsHandler(mHandler);

            adContainer = new AdlibAdViewContainer(context);
            ViewGroup.LayoutParams adlayout = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            adContainer.setLayoutParams(adlayout);
            adlibManager.enableBannerRefresh(false);
            adlibManager.bindAdsContainer(adContainer);

            // The counter is written when the request is sent, not when an ad arrives: in "Y" mode
            // this request resets it to 0, otherwise it adds one served request.
            if (!frequencySlot.equals("")) {
                if (frequencyReset.equals("Y"))
                    Applications.atPreference.putLong(frequencyKey, 0);
                else {
                    frequencyCount++;
                    Applications.atPreference.putLong(frequencyKey, frequencyCount);
                }
            }

            if (customEventBannerListener != null) {
                customEventBannerListener.onAdRequest(adName);
            }

            // The timer starts only after setup is complete, and any SDK message before it elapses
            // cancels it.
            if (hasRefresh)
                scheduleTimeout(refreshMillis);
        } catch (Exception e) {
            e.printStackTrace();
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.internal());
            }
        }

    }
}
