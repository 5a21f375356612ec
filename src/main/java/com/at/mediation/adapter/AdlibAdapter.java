/*
 * Adapts the Adlib SDK to the mediation banner interface. requestBannerAd reads a JSON server
 * parameter and runs it through gates: a required apikey, a minimum interval, a frequency counter
 * and a per-period request cap. Only if all pass does it create an AdlibManager and request a
 * dynamic view. The SDK replies through a main-looper Handler whose message codes become listener
 * calls. An optional timeout reports a network error if no reply comes first, and adDelivered
 * stops both paths from reporting. Gate counters live in Applications.atPreference under keys
 * built from slot names plus the "an" value.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.mocoplex.adlib.AdlibManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;

/**
 * Extends AdParser, from which parser(JSONObject) and the bclk, btime, icnt and ccnt values passed
 * with load and click events are inherited, since none are declared here.
 */
public class AdlibAdapter extends AdParser implements CustomEventBanner {

    private final String tag = AdlibAdapter.class.getSimpleName();

    private AdlibManager adlibManager;

    private CustomEventBannerListener listener;

    private Context context;

    private View adView;

    /**
     * Static, so every instance in the process shares it; it serves as the last-show time when the
     * parameter has no "slot", making the interval gate common to all such requests.
     */
    private static long lastRequestTime;

    private String slotKey = "";

    private long lastShowTime = 0;

    /**
     * Minimum gap in milliseconds between accepted requests; "rms" overrides it.
     */
    private long requestInterval = 20000;

    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCount = 0;
    private long frequencyShown = 0;
    private String frequencyReset = "";

    private String requestSlot = "";
    private long requestLimit = 0;
    private String requestDateFormat = "";

    private String apiKey = "";
    private int width;
    private int height;

    private String adName = "";

    /**
     * Set once a load or failure has been reported through the guarded paths; nothing in this
     * class clears it, so the timeout and a late SDK reply cannot both report through those paths.
     */
    private boolean adDelivered = false;

    private boolean timeoutEnabled = false;
    private long timeout = 0;
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * adapter, so the timeout runs there.
     */
    Handler handler = new Handler();

    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if(listener!=null && !adDelivered) {
                adDelivered = true;
                listener.onAdFailedToLoad(ErrorCode.networkError());
            }
        }
    };

    /**
     * Makes sure both the handler and a runnable exist before removeCallbacks, so it can be called
     * from any state.
     */
    private void clearTimeout() {
        if(handler==null) handler = new Handler();
        if(timeoutRunnable==null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if(listener!=null) {
                        listener.onAdFailedToLoad(ErrorCode.networkError());
                    }
                }
            };
        }
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Clearing first leaves at most one timeout pending, even when a request is made twice.
     */
    private void startTimeout(long time_ms) {
        clearTimeout();
        handler.postDelayed(timeoutRunnable, time_ms );
    }

    @Override
    public void onDestroy() {

        // Cancelled first so a pending timeout cannot reach the listener after destruction.
        clearTimeout();

        if(adView!=null) {
            if(adView!=null) {
                // The view is detached from its parent before the SDK container is destroyed.
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            }
            adlibManager.destroyAdsContainer();
        }

        if(adlibManager != null) {
            adlibManager.onDestroy(context);
        }

    }

    @Override
    public void onPause() {
        Logger.log("e", tag, "onPause");
        if(adlibManager!=null) adlibManager.onPause(context);
    }

    @Override
    public void onResume() {
        Logger.log("e", tag, "onResume");
        if(adlibManager!=null) adlibManager.onResume(context);
    }

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener bannerListener, String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        try {

            // Kept in fields because the timeout runnable and the lifecycle methods use them after
            // this call returns.
            listener = bannerListener;
            this.context = context;

            JSONObject parameterJSon;
            try {
                parameterJSon = new JSONObject(serverParameter);
                if(parameterJSon.has("apikey")) {
                    apiKey = parameterJSon.getString("apikey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }
            try {
                if(parameterJSon.has("an")) {
                    adName = parameterJSon.getString("an");
                }

                // Failures from "an" or parser are swallowed, so the request goes on with whatever
                // they set.
                parser(parameterJSon);

            } catch (Exception e) {
            }
            // Size defaults to 320 by 480 when "w" or "h" is missing or not an int.
            try {
                if(parameterJSon.has("h")) {
                    height = parameterJSon.getInt("h");
                } else {
                    height = 480;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                height = 480;
            }

            try {
                if(parameterJSon.has("w")) {
                    width = parameterJSon.getInt("w");
                } else {
                    width = 320;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                width = 320;
            }

            // Every later step needs the key, so an empty apikey ends the request as a
            // configuration error.
            if (apiKey.equals("")) {
                bannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // Reset on each call; "ms" is read as a string and parsed, and any failure leaves the
            // timeout off.
            timeoutEnabled = false;
            try {
                if (parameterJSon.has("ms")) {
                    timeout = Long.parseLong(parameterJSon.getString("ms"));
                    timeoutEnabled = true;
                }
            } catch (Exception e) {
                timeoutEnabled = false;
            }

            try {
                if (parameterJSon.has("rms")) {
                    requestInterval = parameterJSon.getLong("rms");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestInterval = 20 * 1000;
            }

            long currentTime = System.currentTimeMillis();

            if (parameterJSon.has("slot")) {
                slotKey = parameterJSon.getString("slot") + adName;
                lastShowTime = Applications.atPreference.getValue(slotKey, (long) 0);
            } else {
                lastShowTime = lastRequestTime;
            }
            // Example: interval 20000 and a show 5000 ms ago gives 5000 < 20000, so noFill; at
            // 25000 ms the request passes.
            if ((currentTime - lastShowTime) < requestInterval) {
                if(bannerListener != null) {
                    bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }
            // The time is stored before the later gates, so a request they reject still restarts
            // the interval.
            lastRequestTime = currentTime;

            if (!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, currentTime);
            }

            try {
                if (parameterJSon.has("fqslot")) {
                    frequencySlot = parameterJSon.getString("fqslot");
                }
                if (parameterJSon.has("fqcnt")) {
                    frequencyCount = parameterJSon.getInt("fqcnt");
                }
                if (parameterJSon.has("fqrvs")) {
                    frequencyReset = parameterJSon.getString("fqrvs");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                frequencyCount = 0;
            }

            // Frequency counter stored under "FQ_" + fqslot + an; it is skipped when "fqslot" is
            // absent.
            if (!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot + adName;
                frequencyShown = Applications.atPreference.getValue(frequencyKey, (long) 0);

                // With "Y" and fqcnt 2, requests with stored counts 0 and 1 bump the count and
                // return noFill; the third passes and the count is zeroed after the request.
                if (frequencyReset.equals("Y")) {
                    if (frequencyShown < frequencyCount) {
                        frequencyShown++;
                        Applications.atPreference.putLong(frequencyKey, frequencyShown);
                        if(bannerListener != null) {
                            bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else {
                    // Otherwise, with fqcnt 2, counts 0 and 1 pass and are bumped after the
                    // request; at 2 the count resets to 0 with noFill, so two of every three pass.
                    // With fqcnt 0 every request stops here.
                    if (frequencyShown >= frequencyCount) {
                        Applications.atPreference.putLong(frequencyKey, (long) 0);
                        if(bannerListener != null) {
                            bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }
            }
            try {
                if (parameterJSon.has("req_slot")) {
                    requestSlot = parameterJSon.getString("req_slot");
                }
                if (parameterJSon.has("req_cnt")) {
                    requestLimit = parameterJSon.getLong("req_cnt");
                }
                if (parameterJSon.has("req_format")) {
                    requestDateFormat = parameterJSon.getString("req_format");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestSlot = "";
                requestLimit = 0;
                requestDateFormat = "";
            }
            // Per-period cap: the date formatted with req_format marks the period, stored under
            // "RQD_" and counted under "RQ_".
            if (!requestSlot.equals("")) {
                try {
                    String rqKey = "RQ_" + requestSlot + adName;
                    String rqdKey = "RQD_" + requestSlot + adName;

                    Date currentDate = new Date(System.currentTimeMillis());
                    // A pattern SimpleDateFormat rejects throws here, and the catch below turns
                    // that into noFill.
                    SimpleDateFormat formatter = new SimpleDateFormat(requestDateFormat);
                    String dateString = formatter.format(currentDate);
                    dateString = "R_" + dateString;
                    String currentWorkingDate = Applications.atPreference.getValue(rqdKey, "");
                    long currentCount = Applications.atPreference.getValue(rqKey, (long) 0);
                    // A new period string means a new period, so the count restarts from 0.
                    if (!dateString.equals(currentWorkingDate)) {
                        Applications.atPreference.putString(rqdKey, dateString);
                        currentCount = 0;
                    }
                    // With req_cnt 3, the fourth request in a period fails; the count is raised
                    // before the ad is requested, so a later SDK failure still uses up one.
                    if (currentCount < requestLimit) {
                        Applications.atPreference.putLong(rqKey, ++currentCount);
                    } else {
                        if(bannerListener != null) {
                            bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } catch (Exception e) {
                    if(bannerListener != null) {
                        bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }
            }

            Logger.log("e", tag, "apikey : ***");
            // The manager exists only once every gate passes, so onPause and onResume do nothing
            // before that.
            adlibManager = new AdlibManager(apiKey);
            adlibManager.onCreate(context);
            adlibManager.setAdlibTestMode(false);

            Handler adlibHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Any SDK message cancels the timeout before it is handled.
                        clearTimeout();
                        switch (msg.what) {
                            // banner received
                            case 1: {
                                Logger.log("e", tag, "[Banner] onReceiveAd " + msg.obj);
                                // Code 1 carries the ad view in msg.obj; load and open are
                                // reported only if nothing was delivered before and the view is
                                // non-null, otherwise noFill.
                                adView = (View) msg.obj;
                                if (bannerListener != null && !adDelivered && adView != null) {
                                    Logger.log("e", tag, "[Banner] onReceiveAd " + msg.obj);
                                    adDelivered = true;
                                    bannerListener.onAdLoaded(adView, adName, bclk, btime, icnt, ccnt);
                                    bannerListener.onAdOpened(adName);
                                } else {
                                    if(bannerListener != null) {
                                        bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                                    }
                                }
                            }
                            break;
                            // ad clicked
                            case 2: {
                                Logger.log("e", tag, "[Dynamic] onClickAd");
                                if (bannerListener != null) {
                                    bannerListener.onAdClicked(adName, bclk, btime, icnt, ccnt);
                                }
                            }
                            break;
                            // Any code other than 1 or 2 is a failure, reported only if nothing
                            // was delivered yet.
                            default: {
                                Logger.log("e", tag, "[Dynamic] onFailedToReceiveAd " + (String) msg.obj + " : " + msg.what);
                                if (bannerListener != null && !adDelivered) {
                                    adDelivered = true;
                                    bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                                }
                            }
                            break;
                        }

                    } catch (Exception e) {
                        if(bannerListener != null) {
                            bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                    }
                }
            };

            // The SDK answers asynchronously through adlibHandler on the main looper.
            adlibManager.requestDynamicIntersView(width, height, adlibHandler);

            // The frequency count changes only after the request is issued: "Y" zeroes it,
            // otherwise it rises by one.
            if (!frequencySlot.equals("")) {
                if (frequencyReset.equals("Y")) {
                    Applications.atPreference.putLong(frequencyKey, (long) 0);
                } else {
                    frequencyShown++;
                    Applications.atPreference.putLong(frequencyKey, frequencyShown);
                }
            }

            if(bannerListener != null) {
                bannerListener.onAdRequest(adName);
            }

            // Started after the request and onAdRequest, so the delay counts from this point.
            if(timeoutEnabled) {
                startTimeout(timeout);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(bannerListener != null) {
                bannerListener.onAdFailedToLoad(ErrorCode.internal());
            }
            return;
        }
    }

}
