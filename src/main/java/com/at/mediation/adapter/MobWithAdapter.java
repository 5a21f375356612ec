/*
 * Banner adapter that reads its settings from the classParam JSON and passes each request through
 * a refresh interval, an optional frequency cap and an optional per-period request limit. It then
 * fetches the ad with the device's WebView user agent and gives the reply to AdResponseHandler.
 * The gates keep their counters in Applications.atPreference under keys built from the slot names
 * plus adUnitId. The package-private flags and tracking URLs are state shared with the handler,
 * click and load classes. When "ms" is set, a timeout on the main looper reports networkError and
 * sets timedOut, which makes a later reply be ignored.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.AsyncTask;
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

import app.net.Logger;
import app.net.UserAgentHttpTask;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MobWithAdapter extends AdParser implements CustomEventBanner {
    final String tag = MobWithAdapter.class.getSimpleName();

    private String zone;
    private CustomEventBannerListener listener;
    private String slotKey = "";
    private long lastRequestTime = 0;
    /**
     * Minimum gap in milliseconds between requests; it stays 1000 unless "rms" sets it.
     */
    private long refreshInterval = 1000;
    private String frequencyKey = "";

    private String frequencySlot = "";
    private int frequencyCount = 0;
    private long frequencyShown = 0;
    private String frequencyResetFlag = "";
    private String requestSlot = "";

    /**
     * Shared by all instances. It is used as the last request time when no "slot" is configured,
     * and it is updated on every request that passes the interval check.
     */
    private static long lastGlobalRequestTime = 0;
    private long requestLimit = 0;
    private String requestDateFormat = "";

    String adUnitId = "";

    private boolean hasDelay = false;
    /**
     * Timeout in milliseconds read from "ms"; used only when hasDelay is true.
     */
    private long refreshDelay = 0;
    Handler handler;
    Runnable timeoutRunnable;

    /**
     * Set by IconClickListener and cleared by ClickResetTask after 1000 ms.
     */
    boolean clickLocked = false;
    boolean adClicked = false;
    boolean adLoaded = false;
    /**
     * Set by the timeout runnable; AdResponseHandler drops a reply while it is true, and each
     * request resets it.
     */
    boolean timedOut = false;

    String impressionTrackingUrl = "";
    String clickTrackingUrl = "";

    public MobWithAdapter() {
        // Uses the main looper so the timeout runs on the UI thread, whichever thread built the
        // adapter.
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.networkError());
                }
            }
        };
    }

    void cancelTimeout() {
        // Recreates the handler and runnable if they are null, so removeCallbacks and a following
        // postDelayed have objects to work on.
        if (handler == null) handler = new Handler();
        if (timeoutRunnable == null)
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.networkError());
                    }
                }
            };
        handler.removeCallbacks(timeoutRunnable);
    }

    private void startTimeout(long timeoutMs) {
        // Cancels first so only one timeout is pending even when requests overlap.
        cancelTimeout();
        handler.postDelayed(timeoutRunnable, timeoutMs);
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            // With the listener gone, the timeout runnable reports nothing.
            listener = null;
        }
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
    public void requestBannerAd(Context context, final CustomEventBannerListener listener, String classParam, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        try {
            this.listener = listener;
            JSONObject jsonObject = null;
            try {
                // classParam must be valid JSON; otherwise a configration error is reported at
                // once.
                jsonObject = new JSONObject(classParam);
                if (jsonObject.has("zone")) zone = jsonObject.getString("zone");
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }
            try {
                if (jsonObject.has("an")) {
                    adUnitId = jsonObject.getString("an");
                }

                // Errors from reading adUnitId or from parser are swallowed so the zone check
                // below still runs.
                parser(jsonObject);

            } catch (Exception e) {
            }

            if (zone == null || zone.equals("")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            hasDelay = false;
            timedOut = false;
            try {
                if (jsonObject.has("ms")) {
                    // "ms" is read as a string and parsed; a value that does not parse leaves the
                    // timeout off.
                    refreshDelay = Long.parseLong(jsonObject.getString("ms"));
                    hasDelay = true;
                }
            } catch (Exception e) {
                hasDelay = false;
            }

            try {
                if (jsonObject.has("rms")) {
                    refreshInterval = jsonObject.getLong("rms");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                refreshInterval = 1000;
            }

            long currentTime = System.currentTimeMillis();

            if (jsonObject.has("slot")) {
                slotKey = jsonObject.getString("slot") + adUnitId;
                // With a slot, the last request time comes from atPreference under the slot plus
                // adUnitId, so the interval holds per slot.
                lastRequestTime = Applications.atPreference.getValue(slotKey, 0L);
            } else {
                lastRequestTime = lastGlobalRequestTime;
            }

            // Skip the request if the previous one for this slot was too recent
            if (currentTime - lastRequestTime < refreshInterval) {
                // For example, with rms 30000, a last request at 100000 and now at 120000, the gap
                // of 20000 is below 30000, so this request reports noFill.
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }

            // The global time is updated even when a slot time is also saved.
            lastGlobalRequestTime = currentTime;

            if (!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, currentTime);
            }

            try {
                if (jsonObject.has("fqslot")) {
                    frequencySlot = jsonObject.getString("fqslot");
                }
                if (jsonObject.has("fqcnt")) {
                    frequencyCount = jsonObject.getInt("fqcnt");
                }
                if (jsonObject.has("fqrvs")) {
                    frequencyResetFlag = jsonObject.getString("fqrvs");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                frequencyCount = 0;
            }

            // Frequency capping: "Y" skips the first requests, otherwise every n-th request is skipped
            if (!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot + adUnitId;
                frequencyShown = Applications.atPreference.getValue(frequencyKey, 0L);

                // With "Y", fqcnt 2 and a stored count of 0, requests one and two are skipped
                // (count 1, then 2). The third is sent and the count is reset to 0 below, giving
                // skip, skip, send.
                if (frequencyResetFlag.equals("Y")) {
                    if (frequencyShown < frequencyCount) {
                        frequencyShown++;
                        Applications.atPreference.putLong(frequencyKey, frequencyShown);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else {
                    // Otherwise, with fqcnt 2, counts 0 and 1 send and are incremented below, and
                    // count 2 is skipped and reset, giving send, send, skip. fqcnt 0 skips every
                    // request.
                    if (frequencyShown >= frequencyCount) {
                        Applications.atPreference.putLong(frequencyKey, 0);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }
            }

            try {
                if (jsonObject.has("req_slot")) {
                    requestSlot = jsonObject.getString("req_slot");
                }
                if (jsonObject.has("req_cnt")) {
                    requestLimit = jsonObject.getLong("req_cnt");
                }
                if (jsonObject.has("req_format")) {
                    requestDateFormat = jsonObject.getString("req_format");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed value turns the request limit off entirely.
                requestSlot = "";
                requestLimit = 0;
                requestDateFormat = "";
            }

            // Request limit per period, the period being given by the date format
            if (!requestSlot.equals("")) {
                try {
                    String requestKey = "RQ_" + requestSlot + adUnitId;
                    String requestDateKey = "RQD_" + requestSlot + adUnitId;

                    long time = System.currentTimeMillis();
                    Date date = new Date(time);

                    // The format sets the period. For example, "yyyyMMdd" yields a new value each
                    // day, and the mismatch with the saved value resets the count to 0.
                    String today = "R_" + new SimpleDateFormat(requestDateFormat).format(date);
                    String savedDate = Applications.atPreference.getValue(requestDateKey, "");
                    long requestCount = Applications.atPreference.getValue(requestKey, 0L);

                    if (!today.equals(savedDate)) {
                        Applications.atPreference.putString(requestDateKey, today);
                        requestCount = 0;
                    }

                    // For example, req_cnt 3 lets three requests through per period and the fourth
                    // reports noFill. The count is stored before the request is sent.
                    if (requestCount >= requestLimit) {
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    } else {
                        Applications.atPreference.putLong(requestKey, requestCount + 1);
                    }
                } catch (Exception e) {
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

            String ua = "";
            try {
                // A temporary WebView supplies the user agent; on any failure ua stays empty.
                WebView webView = new WebView(context);
                ua = webView.getSettings().getUserAgentString();
                webView.destroy();
            } catch (Exception e) {
            }

            // zone and the stored advertising id are appended as they are, and the reply goes to
            // AdResponseHandler via the thread pool.
            String URL = "https://www.mobwithad.com/api/v1/banner/app/examplepub?zone=" + zone + "&adid=" + Applications.preference.getValue("advertiseId", "") + "&cntsr=1&cntad=1&sdkYn=N&pb=";
            UserAgentHttpTask userAgentHttpTask = new UserAgentHttpTask(URL, ua, 1, new AdResponseHandler(this, context, listener));
            userAgentHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            // Counters move only after the request is dispatched: "Y" restarts its skip run, and
            // otherwise one more sent request is counted.
            if (!frequencySlot.equals("")) {
                if (frequencyResetFlag.equals("Y")) {
                    Applications.atPreference.putLong(frequencyKey, 0);
                } else {
                    frequencyShown++;
                    Applications.atPreference.putLong(frequencyKey, frequencyShown);
                }
            }

            if (listener != null) {
                // Reported right after dispatch, before any reply arrives.
                listener.onAdRequest(adUnitId);
            }

            if (hasDelay) {
                // The timeout starts after dispatch; AdResponseHandler cancels it when the reply
                // or an error comes in.
                startTimeout(refreshDelay);
            }

        } catch (Exception e) {
            // Any other exception ends the request as an internal error.
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.internal());
            }
        }
    }
}
