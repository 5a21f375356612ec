/*
 * Implements the mediation banner contract: it reads its settings from the server parameter JSON,
 * applies request pacing and caps kept in preferences, then sends one HTTP ad request whose reply
 * AdResponseCallback handles. Its fields are shared state, read and written by AdResponseCallback,
 * the WebView clients, the click listeners and the image targets. The order inside requestBannerAd
 * matters: the config check, minimum interval, frequency cap and request cap can each end the call
 * with onAdFailedToLoad before any network traffic. An optional timeout, started after the request
 * is queued, reports networkError unless one of AdResponseCallback's reply methods calls
 * stopTimeout first.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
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

public class AdmixerApiAdapter extends AdParser implements CustomEventBanner {
    private final String tag = AdmixerApiAdapter.class.getSimpleName();
    private CustomEventBannerListener listener;

    private WebView webView;
    private Context context;
    private int width;
    private int height;

    /**
     * Slot key and its last request time; minInterval defaults to 1000 ms between requests unless
     * rms overrides it.
     */
    private String slotKey = "";
    private long slotTime = 0;
    private long minInterval = 1000;

    /**
     * Frequency cap state; fqCounter is stored in preferences under fqKey, so the count carries
     * across adapter instances.
     */
    private String fqKey = "";
    private String fqSlot = "";
    private int fqCount = 0;
    private long fqCounter = 0;
    private String fqRvs = "";

    /**
     * Request cap: at most reqCnt requests while the date formatted with reqFormat stays the same.
     */
    private String reqSlot = "";
    private long reqCnt = 0;
    private String reqFormat = "";

    private String mediaKey = "";
    private String adUnitId = "";
    private String adType = "";
    private String adName = "";
    private String itemType = "";

    private boolean hasDelay = false;
    private long delayMs = 0;

    /**
     * Static, so every instance shares it; it is the pacing clock for configs with no slot and is
     * kept only in memory.
     */
    private static long lastRequestTime;

    private boolean loaded = false;
    private boolean clicked = false;
    /**
     * Package-visible because other classes write them: the image targets set impressionSent and
     * the timeout task sets timedOut.
     */
    boolean impressionSent = false;
    boolean timedOut = false;

    /**
     * Handler() binds to the looper of the thread that creates the adapter, so timeoutTask runs on
     * that thread.
     */
    Handler handler = new Handler();
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Lets UrlConnectionResult drop a reply that arrives after this failure was reported.
            timedOut = true;
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.networkError());
            }
        }
    };

    String getTag() {
        return tag;
    }

    boolean isLoaded() {
        return loaded;
    }

    String getAdName() {
        return adName;
    }

    WebView getWebView() {
        return webView;
    }

    int getHeight() {
        return height;
    }

    String getItemType() {
        return itemType;
    }

    boolean isClicked() {
        return clicked;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    void setWebView(WebView webView) {
        this.webView = webView;
    }

    void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    int convertDpToPx(int dp) {
        return dpToPx(dp);
    }

    void stopTimeout() {
        cancelTimeout();
    }

    /**
     * Uses the system display metrics rather than the context's, and the cast truncates, e.g. 50
     * dp at density 2.625 gives 131.25 and then 131 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Rebuilds the handler or task if either is null, so removeCallbacks here and postDelayed in
     * startTimeout always have an object to act on.
     */
    private void cancelTimeout() {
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

    private void startTimeout(final long millis) {
        // Cancelling first keeps at most one timeout pending when a request is repeated.
        cancelTimeout();
        handler.postDelayed(timeoutTask, millis);
    }

    @Override
    public void onDestroy() {
        cancelTimeout();
        try {
            // Detaches the WebView from its parent before stopping and destroying it, then nulls
            // it so onPause and onResume become no-ops.
            if (webView != null) {
                if (webView != null && webView.getParent() != null) {
                    if (webView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                }
                webView.stopLoading();
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        } catch (final Exception ex){
            Logger.log("e", tag, "WVNativeAd " + Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        try {
            // Stored first so the timeout task and every failure path below report to this
            // listener.
            this.listener = customEventBannerListener;
            JSONObject obj;
            try {
                this.context = context;
                // Malformed server parameter JSON ends the request with a configuration error.
                obj = new JSONObject(serverParameter);
                if (obj.has("mid"))
                    mediaKey = obj.getString("mid");
                if (obj.has("aid"))
                    adUnitId = obj.getString("aid");
                if (obj.has("adtype"))
                    adType = obj.getString("adtype");
            } catch (JSONException ex) {
                ex.printStackTrace();
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            try {
                if (obj.has("an"))
                    adName = obj.getString("an");
                // Failures from parser or from reading an are ignored and do not stop the request.
                parser(obj);
            } catch (Exception ignored) {}

            // Without h and w the slot defaults to 320 by 50 dp.
            if (obj.has("h"))
                height = obj.getInt("h");
            else
                height = 50;
            if (obj.has("w"))
                width = obj.getInt("w");
            else
                width = 320;

            if (obj.has("it"))
                itemType = obj.getString("it");
            else
                itemType = "";

            // mid, aid and adtype are all required; any of them left empty fails the request as a
            // configuration error.
            if (mediaKey.equals("") || adUnitId.equals("") || adType.equals("")) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // Reset for each request so the timeout and delay settings of an earlier request do
            // not carry over.
            hasDelay = false;
            timedOut = false;
            try {
                if (obj.has("ms")){
                    // ms is read as a string and parsed; a non-numeric value only disables the
                    // timeout and the request continues.
                    delayMs = Long.parseLong(obj.getString("ms"));
                    hasDelay = true;
                }
            } catch (Exception ignored) {
                hasDelay = false;
            }

            try {
                if (obj.has("rms"))
                    minInterval = obj.getLong("rms");
            } catch (JSONException ex) {
                ex.printStackTrace();
                // An rms that is not a number sets the interval to 0, which turns pacing off.
                minInterval = 0;
            }
            // Minimum interval between requests, per slot or globally
            long now = System.currentTimeMillis();
            // With a slot, the last time is read from preferences under slot plus ad name;
            // otherwise the static lastRequestTime is used. Example: minInterval 1000, last
            // request at 10000 ms and now 10600 ms gives 600 < 1000, so the call gets no fill.
            if (obj.has("slot")) {
                slotKey = obj.getString("slot") + adName;
                slotTime = Applications.atPreference.getValue(slotKey, 0L);
            } else {
                slotTime = lastRequestTime;
            }
            if ((now - slotTime) < minInterval){
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }
            // The time is recorded before the caps below run, so a request that a cap later blocks
            // still counts for the interval.
            lastRequestTime = now;
            if (!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, now);
            }

            try {
                if (obj.has("fqslot")) {
                    fqSlot = obj.getString("fqslot");
                }
                if (obj.has("fqcnt")) {
                    fqCount = obj.getInt("fqcnt");
                }
                if (obj.has("fqrvs")) {
                    fqRvs = obj.getString("fqrvs");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                fqCount = 0;
            }

            // Frequency cap: "Y" skips the first fqCount requests, otherwise serves fqCount requests then skips one
            if (!fqSlot.equals("")) {
                fqKey = "FQ_" + fqSlot + adName;
                fqCounter = Applications.atPreference.getValue(fqKey, 0L);
                // Reverse mode "Y" with fqcnt 2: the counter goes 0 to 1 and 1 to 2 with no fill
                // each time; the third call goes through and the counter is reset to 0 after the
                // request is sent.
                if (fqRvs.equals("Y")) {
                    if (fqCounter < fqCount) {
                        fqCounter++;
                        Applications.atPreference.putLong(fqKey, fqCounter);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else {
                    // Normal mode with fqcnt 2: calls at counter 0 and 1 go through and raise it
                    // after sending; at 2 the counter resets to 0 and that call gets no fill. An
                    // fqcnt of 0 blocks every call.
                    if (fqCounter >= fqCount) {
                        Applications.atPreference.putLong(fqKey, 0L);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }
            }

            try {
                if (obj.has("req_slot"))
                    reqSlot = obj.getString("req_slot");
                if (obj.has("req_cnt"))
                    reqCnt = obj.getLong("req_cnt");
                if (obj.has("req_format"))
                    reqFormat = obj.getString("req_format");
            } catch (JSONException ex) {
                ex.printStackTrace();
                reqSlot = "";
                reqCnt = 0;
                reqFormat = "";
            }

            // Request cap per period; the counter resets when the formatted date changes
            if (!reqSlot.equals("")) {
                try {
                    String reqKey = "RQ_" + reqSlot + adName;
                    String reqDateKey = "RQD_" + reqSlot + adName;
                    Date time = new Date(System.currentTimeMillis());
                    // An invalid pattern makes SimpleDateFormat throw, which the catch turns into
                    // no fill; a pattern such as yyyyMMdd gives one counter per calendar day.
                    SimpleDateFormat formatter = new SimpleDateFormat(reqFormat);
                    String toDay = "R_" + formatter.format(time);
                    String reqDate = Applications.atPreference.getValue(reqDateKey, "");
                    long reqCounter = Applications.atPreference.getValue(reqKey, 0L);
                    if (!toDay.equals(reqDate)) {
                        Applications.atPreference.putString(reqDateKey, toDay);
                        reqCounter = 0;
                    }
                    // With reqCnt 3 the fourth request in the same period gets no fill; the
                    // counter is saved only when a request passes.
                    if (reqCounter >= reqCnt) {
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                    reqCounter++;
                    Applications.atPreference.putLong(reqKey, reqCounter);
                } catch (Exception ex) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }
            }

            String advertiseId = "";

            try {
                // advertiseId holds the URL-encoded OS release sent as os_ver; if encoding fails,
                // os_ver goes out empty.
                advertiseId = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            } catch (Exception ignored){}

            String rUrl = "https://adn.admixer.co.kr/api/adrequest?media_key=" + mediaKey + "&adunit_id=" + adUnitId +
                    "&platform=android&os=android";

            // adid comes from the stored advertiseId preference, empty if it was never set.
            rUrl += "&os_ver=" + advertiseId + "&adid=" + Applications.preference.getValue("advertiseId", "") +
                    "&adformat=" + adType + "&fullscreen=0";
            rUrl += "&width=" + width + "&height=" + height + "&adid_use=1&pack_name=com.example.app";

            Logger.log("e", tag, "rURL : " + rUrl);

            // A temporary WebView supplies the system user agent and is destroyed right away; a
            // failure leaves the agent empty.
            String uAgent = "";
            try {
                WebView wv = new WebView(this.context);
                uAgent = wv.getSettings().getUserAgentString();
                wv.destroy();
            } catch (Exception ignore) {}

            UserAgentHttpTask confirmTask = new UserAgentHttpTask(rUrl, uAgent, 1, new AdResponseCallback(this, this.context, listener, uAgent));
            // The request runs on AsyncTask's thread pool; this method returns without waiting,
            // and the reply arrives in AdResponseCallback.
            confirmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            // Frequency counters change only once the request is queued: reset in reverse mode,
            // incremented otherwise.
            if (!fqSlot.equals("")) {
                if (fqRvs.equals("Y")){
                    Applications.atPreference.putLong(fqKey, 0L);
                } else {
                    fqCounter++;
                    Applications.atPreference.putLong(fqKey, fqCounter);
                }
            }

            if (listener != null) {
                listener.onAdRequest(adName);
            }

            // The timeout starts only after the request is queued and only when ms was given;
            // without ms nothing limits how long the reply may take.
            if (hasDelay)
                startTimeout(delayMs);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.internal());
            }
        }
    }

}
