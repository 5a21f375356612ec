/*
 * Requests one banner ad from an HTTP ad server on behalf of a mediation layer. First it checks
 * the request against three gates kept in preferences: a minimum interval, a skip-or-serve
 * frequency counter and a per-period request cap. requestBannerAd parses the JSON config, applies
 * those gates in order, starts an asynchronous PlainHttpTask and may arm a main-thread timeout.
 * RequestCallback reads the JSON reply, inflates the ad layout, wires the two click handlers and
 * loads the image with Glide; the listener gets onAdLoaded only once the bitmap arrives. The
 * timeout runnable and the reply path share the handler and the timedOut flag, and the click and
 * impression flags live on the adapter, so they persist across callbacks.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.AdError;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import app.net.Logger;
import app.net.PlainHttpTask;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionCallback;

import com.bumptech.glide.request.transition.Transition;

/**
 * Adapter instance whose fields carry both the last request's configuration and the per-ad flags;
 * requestBannerAd overwrites most of them on each call, but fields whose keys are absent keep
 * their earlier values.
 */
public class MezzoSSPAdapter extends AdParser implements CustomEventBanner {

    private final String networkName = "mezzo ssp";

    private final String logTag = MezzoSSPAdapter.class.getSimpleName();

    /**
     * Static, so it is shared by every adapter instance; it serves as the interval baseline only
     * when the config has no "slot" key.
     */
    private static long lastRequestTime;

    /**
     * Set from the "p", "m" and "s" config keys; all three must be non-empty or the request fails
     * with a configuration error.
     */
    private String publisherId = "", mediaId = "", sectionId = "";

    private Context context;

    private CustomEventBannerListener listener;

    /**
     * When set, the last request time is persisted under this key, so the interval survives
     * process restarts; requestIntervalMs defaults to 1000 ms and "rms" overrides it.
     */
    private String slotKey = "";
    private long lastShownTime = 0L;
    private long requestIntervalMs = 1000L;

    /**
     * Frequency-cap state: fqKey is the preference key, fqCount the threshold from "fqcnt",
     * fqCurrent the stored counter and fqResetFlag ("fqrvs") picks which of the two counting modes
     * applies.
     */
    private String fqKey = "";
    private String fqSlot = "";
    private int fqCount = 0;
    private long fqCurrent = 0L;
    private String fqResetFlag = "";

    /**
     * Per-period request cap: reqFormat is a SimpleDateFormat pattern that defines the period, and
     * reqCount is the largest number of requests allowed within one period.
     */
    private String reqSlot = "";
    private long reqCount = 0L;
    private String reqFormat = "";

    private String adUnitName = "";

    /**
     * hasTimeout and timeoutMs come from the "ms" key; timedOut is set when the timer fires, so
     * that a reply arriving later is dropped.
     */
    private boolean hasTimeout = false;
    private long timeoutMs = 0L;
    private boolean timedOut = false;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread and removeCallbacks targets
     * the same queue that postDelayed used.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the failure is reported so UrlConnectionResult can see it and return
            // without producing a second outcome.
            timedOut = true;
            // Reads the adapter's current listener, so after onDestroy nulls it a pending timeout
            // reports nothing.
            CustomEventBannerListener listener = MezzoSSPAdapter.this.listener;
            if (listener != null) {
                AdError errorCode = ErrorCode.networkError();
                listener.onAdFailedToLoad(errorCode);
            }
        }
    };

    /**
     * Cancels any pending timeout so that a reply arriving in time is not followed by a failure.
     * The null checks recreate the handler or runnable before removeCallbacks is called on them.
     */
    private void removeTimeoutCallbacks() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        if (this.timeoutRunnable == null) {
            this.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    CustomEventBannerListener listener = MezzoSSPAdapter.this.listener;
                    if (listener != null) {
                        AdError errorCode = ErrorCode.networkError();
                        listener.onAdFailedToLoad(errorCode);
                    }
                }
            };
        }
        this.handler.removeCallbacks(this.timeoutRunnable);
    }

    /**
     * Clearing first keeps at most one timeout queued per adapter; for example, with "ms" of 3000
     * a failure is reported 3 s after the request unless a reply cancels it.
     */
    private void scheduleTimeout(final long timeoutMs) {
        removeTimeoutCallbacks(); // Remove any existing timeout callbacks
        handler.postDelayed(timeoutRunnable, timeoutMs);
    }

    /**
     * Debounces the icon tap: set after each tap and cleared 1000 ms later.
     */
    boolean clickBlocked = false;

    /**
     * Makes the ad tap act once: it stays true until onDestroy resets it.
     */
    boolean clicked = false;

    /**
     * Gates the impression request and onAdOpened to the first successful image load; onDestroy
     * does not reset it.
     */
    boolean impressionSent = false;

    /**
     * Receives the ad server's reply for one request. It keeps its own copies of the context and
     * the listener captured at request time, so nulling the adapter's listener in onDestroy does
     * not silence this callback.
     */
    class RequestCallback implements ConnectionCallback {

        final MezzoSSPAdapter adapter;
        final Context context;

        final CustomEventBannerListener listener;

        RequestCallback(MezzoSSPAdapter adapter, Context context, CustomEventBannerListener listener) {
            this.adapter = adapter;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void ConnectionError() {
            adapter.removeTimeoutCallbacks();
            if (listener != null) {
                AdError errorCode = ErrorCode.noFill();
                listener.onAdFailedToLoad(errorCode);
            }
            Logger.log("e", adapter.logTag, "MezzoNative ConnectionError ");
        }

        @Override
        public void UrlConnectionResult(String res, int responseCode) {
            adapter.removeTimeoutCallbacks();
            // The timeout has already reported a failure, so the reply is ignored to keep a single
            // outcome per request.
            if (adapter.timedOut) return;
            try {
                JSONObject jSONObject = new JSONObject(res);
                Logger.log("e", adapter.logTag, res.toString());
                final String error_code = jSONObject.getString("error_code");
                final String ad_pd_attr = jSONObject.getString("ad_pd_attr");
                // Only error_code "0" counts as success, and an ad_pd_attr of "4" is rejected even
                // when error_code is "0".
                if (error_code == null || error_code.isEmpty() || !error_code.equals("0")
                        || ad_pd_attr == null || ad_pd_attr.equals("4")) {
                    if (listener != null) {
                        AdError errorCode = ErrorCode.noFill();
                        listener.onAdFailedToLoad(errorCode);
                    }
                    return;
                }
                final String img_path = jSONObject.getString("img_path");
                final String landing_url = jSONObject.getString("landing_url");
                final String ssp_click = jSONObject.getString("ssp_click");
                final String ssp_imp = jSONObject.getString("ssp_imp");
                // All four fields must be non-empty and landing_url must not be "-"; landing_url
                // is only checked here, because a tap opens ssp_click.
                if (!img_path.isEmpty() && !landing_url.isEmpty() && !landing_url.equals("-") && !ssp_click.isEmpty() && !ssp_imp.isEmpty()) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final RelativeLayout view = (RelativeLayout) inflater.inflate(LayoutRes.at_mezzo_view, null);
                    view.findViewById(ViewIds.icon_mezzo).setVisibility(View.VISIBLE);
                    // The icon opens a separate web page that carries the stored advertising id;
                    // it is independent of the ad click and does not call the listener.
                    view.findViewById(ViewIds.icon_mezzo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View iconView) {
                            if (!adapter.clickBlocked) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mman.kr/Service/opt/opt_bridge?aid=" + Applications.preference.getValue("advertiseId", "")));
                                    int requestCode = 419;
                                    // From API 23 the PendingIntent is created immutable, and
                                    // older releases use FLAG_UPDATE_CURRENT; any failure to
                                    // launch is swallowed.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                                        pendingIntent.send();
                                    } else {
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        pendingIntent.send();
                                    }
                                } catch (Exception ignored) {
                                }
                                // Set whether or not the launch succeeded; the Handler created
                                // here uses the current thread's looper to clear it 1000 ms later.
                                adapter.clickBlocked = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.clickBlocked = false;
                                    }
                                }, 1000);
                            }
                        }
                    });

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first tap opens ssp_click and reports onAdClicked; the
                            // counters passed along (bclk, btime, icnt, ccnt) are fields inherited
                            // from AdParser.
                            if (!adapter.clicked) {
                                try {
                                    String message = "ad click / " + context.getPackageName() + " / " + adapter.publisherId + " " + adapter.mediaId + " " + adapter.sectionId + "";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ssp_click));
                                    int requestCode = 419;
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                                        pendingIntent.send();
                                    } else {
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        pendingIntent.send();
                                    }
                                } catch (Exception ignored) {

                                }
                                CustomEventBannerListener listener = RequestCallback.this.listener;
                                if (listener != null) {
                                    String adUnitName = adapter.adUnitName;
                                    listener.onAdClicked(adUnitName, adapter.bclk, adapter.btime, adapter.icnt, adapter.ccnt);
                                }
                                // Set after the listener call, so a second tap does nothing until
                                // onDestroy clears the flag.
                                adapter.clicked = true;
                            }
                        }
                    });
                    final ImageView imageView = view.findViewById(ViewIds.iv_ad_image_full);
                    // Loads the image as a Bitmap, with override(320) asking Glide to size it to
                    // 320 by 320 pixels; the callbacks below decide between success and failure.
                    Glide.with(imageView)
                            .asBitmap()
                            .override(320)
                            .load(img_path)
                            .into(new CustomTarget() {
                                // Marks that a bitmap was delivered, so a later onLoadCleared is
                                // not reported as a failure.
                                boolean loaded = false;
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    imageView.setImageDrawable(placeholder);
                                    CustomEventBannerListener listener = RequestCallback.this.listener;
                                    if (listener != null && !loaded) {
                                        AdError errorCode = ErrorCode.noConnection();
                                        listener.onAdFailedToLoad(errorCode);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // An image that cannot be fetched is reported as noConnection,
                                    // unlike the no-fill results used for bad replies.
                                    super.onLoadFailed(errorDrawable);
                                    CustomEventBannerListener listener = RequestCallback.this.listener;
                                    if (listener != null) {
                                        AdError errorCode = ErrorCode.noConnection();
                                        listener.onAdFailedToLoad(errorCode);
                                    }
                                }

                                @Override
                                public void onResourceReady(Object obj, Transition transition) {
                                    onResourceReady((Bitmap) obj, transition);
                                }

                                public void onResourceReady(Bitmap bitmap, Transition transition) {
                                    CustomEventBannerListener listener = RequestCallback.this.listener;
                                    if (listener != null && view != null) {
                                        String loadedMessage = "addView / " + context.getPackageName() + " / " + adapter.publisherId + " " + adapter.mediaId + " " + adapter.sectionId + "";
                                        // Order on success: the view is handed to the listener,
                                        // then on the first load only the impression request
                                        // fires, onAdOpened is sent and the bitmap is put into the
                                        // image view.
                                        listener.onAdLoaded(view, adapter.adUnitName, adapter.bclk, adapter.btime, adapter.icnt, adapter.ccnt);
                                        loaded = true;

                                        if (!adapter.impressionSent) {
                                            String impressionMessage = "request impression / " + context.getPackageName() + " / " + adapter.publisherId + " " + adapter.mediaId + " " + adapter.sectionId + "";
                                            // The impression hit runs on the thread pool, and its
                                            // result and errors are ignored.
                                            new PlainHttpTask(ssp_imp, 1, new ConnectionCallback() {
                                                @Override
                                                public void ConnectionError() {

                                                }

                                                @Override
                                                public void UrlConnectionResult(String s, int i) {

                                                }
                                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                            listener.onAdOpened(adapter.adUnitName);
                                            imageView.setImageBitmap(bitmap);
                                            adapter.impressionSent = true;
                                        }
                                    } else if (listener != null) {
                                        AdError errorCode = ErrorCode.noFill();
                                        listener.onAdFailedToLoad(errorCode);
                                    }
                                }
                            });
                } else if (listener != null) {
                    AdError errorCode = ErrorCode.noFill();
                    listener.onAdFailedToLoad(errorCode);
                }
            } catch (JSONException jSONException) {
                Logger.log("e",adapter.logTag, Log.getStackTraceString(jSONException));
                if(listener != null) {
                    AdError errorCode = ErrorCode.noFill();
                    listener.onAdFailedToLoad(errorCode);
                }
            }
        }
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String param, AdSize size, MediationAdRequest request, Bundle extras) {
        try {
            this.listener = listener;
            this.context = context;

            JSONObject jsonObject = null;
            try {
                // Example: a param of {"p":"1","m":"2","s":"3"} fills all three ids; a param that
                // is not valid JSON fails at once with a configuration error.
                jsonObject = new JSONObject(param);
                if (jsonObject.has("p")) publisherId = jsonObject.getString("p");
                if (jsonObject.has("m")) mediaId = jsonObject.getString("m");
                if (jsonObject.has("s")) sectionId = jsonObject.getString("s");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                AdError errorCode = ErrorCode.configration();
                listener.onAdFailedToLoad(errorCode);
                return;
            }

            // A failure reading "an" or in AdParser's parser is ignored, so the request continues
            // with whatever adUnitName already held.
            try { if (jsonObject.has("an")) adUnitName = jsonObject.getString("an"); parser(jsonObject); } catch (Exception ignored) {}
            
            // The ids are fields, so on a reused adapter a value from an earlier call can satisfy
            // this check when the current config omits that key.
            if (publisherId.equals("") || mediaId.equals("") || sectionId.equals("")) {
                AdError errorCode = ErrorCode.configration();
                listener.onAdFailedToLoad(errorCode);
                return;
            }

            // Reset on every request; a value of "ms" that cannot be parsed as a long leaves the
            // request without a timeout.
            hasTimeout = false;
            timedOut = false;
            try {
                if (jsonObject.has("ms")) {
                    timeoutMs = Long.parseLong(jsonObject.getString("ms"));
                    hasTimeout = true;
                }
            } catch (Exception e) {
                hasTimeout = false;
            }

            try {
                if (jsonObject.has("rms")) requestIntervalMs = jsonObject.getLong("rms");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                requestIntervalMs = 1000L;
            }

            // Example: with "rms" at 60000 and a stored time of 1000000, a request at 1030000
            // differs by 30000, which is below 60000, so it gets no fill; at 1060000 it passes.
            long nowMs = System.currentTimeMillis();
            if (jsonObject.has("slot")) {
                slotKey = jsonObject.getString("slot") + adUnitName;
                lastShownTime = Applications.atPreference.getValue(slotKey, 0L);
            } else {
                lastShownTime = lastRequestTime;
            }

            if (nowMs - lastShownTime < requestIntervalMs) {
                if (listener != null) {
                    AdError errorCode = ErrorCode.noFill();
                    listener.onAdFailedToLoad(errorCode);
                }
                return;
            }

            // Recorded before any later gate or the network call, so a request that then fails or
            // times out still starts a new interval.
            lastRequestTime = nowMs;
            if (!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, nowMs);
            }

            try {
                if (jsonObject.has("fqslot")) fqSlot = jsonObject.getString("fqslot");
                if (jsonObject.has("fqcnt")) fqCount = jsonObject.getInt("fqcnt");
                if (jsonObject.has("fqrvs")) fqResetFlag = jsonObject.getString("fqrvs");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                fqCount = 0;
            }

            // Two counting modes. With "fqrvs" "Y" and "fqcnt" 2, the counter goes 0→1 (fail), 1→2
            // (fail), then 2 passes and is reset to 0 after dispatch, so one request in three goes
            // out. Otherwise, with fqcnt 2, requests at 0 and 1 go out and raise the counter, and
            // at 2 it resets to 0 and fails, so two in three go out.
            if (!fqSlot.equals("")) {
                fqKey = "FQ_" + fqSlot + adUnitName;
                fqCurrent = Applications.atPreference.getValue(fqKey, 0L);
                if (fqResetFlag.equals("Y")) {
                    if (fqCurrent < fqCount) {
                        fqCurrent++;
                        Applications.atPreference.putLong(fqKey, fqCurrent);
                        if (listener != null) {
                            AdError errorCode = ErrorCode.noFill();
                            listener.onAdFailedToLoad(errorCode);
                        }
                        return;
                    }
                } else if (fqCurrent >= fqCount) {
                    Applications.atPreference.putLong(fqKey, 0L);
                    if (listener != null) {
                        AdError errorCode = ErrorCode.noFill();
                        listener.onAdFailedToLoad(errorCode);
                    }
                    return;
                }
            }

            try {
                if (jsonObject.has("req_slot")) reqSlot = jsonObject.getString("req_slot");
                if (jsonObject.has("req_cnt")) reqCount = jsonObject.getLong("req_cnt");
                if (jsonObject.has("req_format")) reqFormat = jsonObject.getString("req_format");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                reqSlot = "";
                reqCount = 0L;
                reqFormat = "";
            }

            // Caps requests per period: the period label is the current time formatted with
            // "req_format" and prefixed "R_". For example, with pattern yyyyMMdd and "req_cnt" 5,
            // the sixth request in one day gets no fill, and the next day's label differs, so the
            // counter restarts at 0.
            if (!reqSlot.equals("")) {
                try {
                    String reqPrefKey = "RQ_" + reqSlot + adUnitName;
                    String reqDatePrefKey = "RQD_" + reqSlot + adUnitName;
                    Date date = new Date(System.currentTimeMillis());
                    String reqCurrentKey = "R_" + new SimpleDateFormat(reqFormat).format(date);
                    String lastDateKey = Applications.atPreference.getValue(reqDatePrefKey, "");
                    long reqCurrent = Applications.atPreference.getValue(reqPrefKey, 0L);

                    if (!reqCurrentKey.equals(lastDateKey)) {
                        reqCurrent = 0L;
                        Applications.atPreference.putString(reqDatePrefKey, reqCurrentKey);
                    }

                    // When "req_slot" is set but "req_cnt" is absent, reqCount is 0, so every
                    // request fails here.
                    if (reqCurrent >= reqCount) {
                        if (listener != null) {
                            AdError errorCode = ErrorCode.noFill();
                            listener.onAdFailedToLoad(errorCode);
                        }
                        return;
                    }

                    // The counter counts attempts: it is raised before dispatch, whether or not an
                    // ad is later served.
                    reqCurrent++;
                    Applications.atPreference.putLong(reqPrefKey, reqCurrent);
                } catch (Exception ignored) {
                    if (listener != null) {
                        AdError errorCode = ErrorCode.noFill();
                        listener.onAdFailedToLoad(errorCode);
                    }
                    return;
                }
            }

            String encodedOsVersion;
            try {
                // Only the OS release string is URL-encoded; if encoding fails the parameter is
                // sent empty.
                encodedOsVersion = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            } catch (Exception unused) {
                encodedOsVersion = "";
            }

            // GET request for a fixed 300x250 banner with a JSON response; the three ids and the
            // advertising id are inserted without encoding.
            final String url = "https://ssp.meba.kr/ssp.mezzo/?e_version=2&a_publisher=" + publisherId + "&a_media=" + mediaId + "&a_section=" + sectionId + "&i_response_format=json&d_used_type=api&i_rich_flag=1&i_banner_w=300&i_banner_h=250&d_os_index=3&d_os=Android&d_osv=" + encodedOsVersion + "&d_app_ver=1.04.21&u_age_level=1&d_adid=" + Applications.preference.getValue("advertiseId", "");
            String message = "request / " + context.getPackageName() + " / " + publisherId + " " + mediaId + " " + sectionId + "";
            // Runs on the AsyncTask thread pool, so this method returns before any reply arrives.
            new PlainHttpTask(
                    url,
                    1,
                    new MezzoSSPAdapter.RequestCallback(this, context, listener)
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            // The frequency counter is updated after dispatch: reset in "Y" mode, raised in the
            // other mode, matching the gate above.
            if (!fqSlot.equals("")) {
                if (fqResetFlag.equals("Y")) {
                    Applications.atPreference.putLong(fqKey, 0L);
                } else {
                    fqCurrent++;
                    Applications.atPreference.putLong(fqKey, fqCurrent);
                }
            }

            // onAdRequest is sent after dispatch and before any result, so a loaded or failed
            // callback may follow it.
            if (listener != null) {
                listener.onAdRequest(adUnitName);
            }

            // The timer is armed only after dispatch; the reply path and the timer each cancel or
            // mark the other to keep one outcome.
            if (hasTimeout) {
                scheduleTimeout(timeoutMs);
            }
        } catch (Exception e) {
            if (listener != null) listener.onAdFailedToLoad(ErrorCode.internal());
        }
    }

    @Override
    public void onPause() {
        String message = "onPause / " + context.getPackageName() + " / " + publisherId + " " + mediaId + " " + sectionId + "";

        Logger.log("e", logTag, "onPause");
    }

    @Override
    public void onResume() {
        String message = "onResume / " + context.getPackageName() + " / " + publisherId + " " + mediaId + " " + sectionId + "";

        Logger.log("e", logTag, "onResume");
    }

    @Override
    public void onDestroy() {
        String message = "onDestroy / " + context.getPackageName() + " / " + publisherId + " " + mediaId + " " + sectionId + "";
        clickBlocked = false;
        clicked = false;
        listener = null;
    }
}
