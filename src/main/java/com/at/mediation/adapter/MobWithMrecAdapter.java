/*
 * Serves a 300x250 banner for a mediation layer: it reads a JSON server parameter, applies a
 * refresh-interval gate, a frequency cap and a per-period request limit, fetches one ad over HTTP,
 * and builds a view from the JSON reply. requestBannerAd checks the config and sends the request
 * with a WebView user agent. ResponseListener then parses the reply, inflates the layout and hands
 * the image to Glide through ImageLoadTarget, which reports onAdLoaded. The nested listener
 * classes share state through the adapter's package-level fields: tracking URLs, click flags,
 * imageLoaded and timedOut. The gates keep their timestamps and counters in
 * Applications.atPreference under keys suffixed with adUnitId.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionCallback;
import app.net.AppUtil;
import app.net.Logger;
import app.net.PlainHttpTask;
import app.net.UserAgentHttpTask;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;
import com.bumptech.glide.request.transition.Transition;

/**
 * The bclk, btime, icnt and ccnt values passed to the listener callbacks come from AdParser and
 * are forwarded unchanged.
 */
public class MobWithMrecAdapter extends AdParser implements CustomEventBanner {

    private final String tag = MobWithMrecAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; it serves as the last request time whenever the
     * server parameter has no "slot" key.
     */
    private static long lastGlobalRequestTime;
    /**
     * Only the timeout task reads this field; ResponseListener and the click classes keep their
     * own listener reference.
     */
    private CustomEventBannerListener bannerListener;
    private String zone;

    /**
     * Stays empty unless "slot" is configured; when non-empty, the request time is also written
     * under this preference key.
     */
    private String slotKey = "";
    private long slotLastRequestTime = 0;
    /**
     * Minimum gap in milliseconds between two requests for the same slot; "rms" overrides the 1000
     * ms default.
     */
    private long refreshIntervalMillis = 1000;

    /**
     * Frequency-cap settings from "fqslot", "fqcnt" and "fqrvs"; the cap only applies when
     * frequencyCapSlot is non-empty.
     */
    private String frequencyCapKey = "";
    private String frequencyCapSlot = "";
    private int frequencyCapLimit = 0;
    private String frequencyCapRule = "";

    /**
     * Per-period request limit from "req_slot", "req_cnt" and "req_format"; the date format
     * defines the period, since the count resets whenever the formatted date changes.
     */
    private String requestSlot = "";
    private long requestLimit = 0;
    private String requestDateFormat = "";

    /**
     * Counter read from the preference key "FQ_"+slot+adUnitId; it is updated again after the
     * request is sent.
     */
    private long frequencyCount = 0;

    /**
     * Comes from "an" and is appended to every preference key, so the same slot name under
     * different ad units gets separate counters.
     */
    private String adUnitId = "";

    /**
     * Set only when "ms" parses as a long; it then enables the response timeout of delayMillis.
     */
    private boolean hasDelay = false;
    private long delayMillis = 0L;

    @Override
    public void onDestroy() {
        // Clearing the listener means a timeout that fires later reports nothing, although a
        // response in flight still reports through ResponseListener's own listener reference.
        bannerListener = null;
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

    /**
     * Builds the handler and runnable on first use if needed, then removes any pending run, so the
     * timeout callback cannot fire after a response has arrived.
     */
    private void cancelTimeout() {
        if (handler == null) handler = new Handler();
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    if (bannerListener != null) {
                        bannerListener.onAdFailedToLoad(ErrorCode.networkError());
                    }
                }
            };
        }
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Cancels first so that repeated calls leave only one pending timeout.
     */
    private void startTimeout(long time) {
        cancelTimeout();
        handler.postDelayed(timeoutTask, time);
    }

    /**
     * Each gate that rejects the request reports through onAdFailedToLoad and returns, and the
     * HTTP request goes out only after every gate passes. A malformed parameter or a missing zone
     * gives configration(), the caps give noFill(), and an unexpected exception gives internal().
     */
    @Override
    public void requestBannerAd(
            Context context, CustomEventBannerListener listener,
            String serverParameter, AdSize mAdSize, MediationAdRequest mediationAdRequest,
            Bundle customEventExtras) {
        bannerListener = listener;
        try {
            JSONObject jObject;

            try {
                // If the server parameter is not valid JSON the request fails at once with a
                // configuration error.
                jObject = new JSONObject(serverParameter);
                if (jObject.has("zone")) {
                    zone = jObject.getString("zone");
                }
            }catch (JSONException e){
                e.printStackTrace();
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            try {
                if(jObject.has("an")){
                    adUnitId = jObject.getString("an");
                }
                // Errors while reading "an" or in parser() are swallowed, so adUnitId keeps its
                // previous value, which is the initial empty string on a fresh instance.
                parser(jObject);
            } catch (Exception e) {
                // optional settings; failures are ignored
            }
            // zone is mandatory because it is the only ad-selection parameter in the request URL.
            if (zone == null || zone.equals("")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // Reset on every request so that a timeout or delay left over from an earlier call
            // does not carry over.
            hasDelay = false;
            timedOut = false;
            try {
                if (jObject.has("ms")) {
                    // "ms" is read as a string and parsed; a non-numeric value only disables the
                    // timeout instead of failing the request.
                    delayMillis = Long.parseLong(jObject.getString("ms"));
                    hasDelay = true;
                }
            } catch (Exception e){
                hasDelay = false;
            }


            try {
                if (jObject.has("rms")) {
                    // On a type error the interval falls back to 1000 ms; if the key is absent,
                    // the value from the previous call on this instance is kept.
                    refreshIntervalMillis = jObject.getLong("rms");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                refreshIntervalMillis = 1000L;
            }

            long currentTime = System.currentTimeMillis();
            // Defaults to the static global time, and a "slot" key switches to the per-slot time
            // stored in preferences.
            slotLastRequestTime = lastGlobalRequestTime;
            if (jObject.has("slot")) {
                slotKey = jObject.getString("slot") + adUnitId;
                slotLastRequestTime = Applications.atPreference.getValue(slotKey, 0L);
            }
            // Example: rms=30000, last request at 100000 and now 120000, so 20000 < 30000 and the
            // request is rejected as noFill.
            if ((currentTime - slotLastRequestTime) < refreshIntervalMillis) {
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }

            // The time is recorded before the frequency and request caps run, so a request that
            // those caps reject still restarts the refresh interval.
            lastGlobalRequestTime = currentTime;
            if (!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, lastGlobalRequestTime);
            }


            try {
                if (jObject.has("fqslot")) {
                    frequencyCapSlot = jObject.getString("fqslot");
                }
                if (jObject.has("fqcnt")) {
                    frequencyCapLimit = jObject.getInt("fqcnt");
                }
                if (jObject.has("fqrvs")) {
                    frequencyCapRule = jObject.getString("fqrvs");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Only the limit is reset on a parse error; any slot or rule already read remains
                // in effect.
                frequencyCapLimit = 0;
            }

            if (!frequencyCapSlot.equals("")) {

                frequencyCapKey = "FQ_" + frequencyCapSlot + adUnitId;
                frequencyCount = Applications.atPreference.getValue(frequencyCapKey, 0L);
                // With rule "Y" the first fqcnt requests are skipped. Example: fqcnt=2 makes calls
                // 1 and 2 fail with the count rising to 1 and 2, call 3 goes out and the count
                // resets to 0.
                if (frequencyCapRule.equals("Y")) {
                    if (frequencyCount < frequencyCapLimit) {
                        frequencyCount++;
                        Applications.atPreference.putLong(frequencyCapKey, frequencyCount);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else {
                    // Otherwise fqcnt requests pass and the next one is skipped. Example: fqcnt=3
                    // lets counts 0, 1 and 2 through (the count is incremented after sending),
                    // then count 3 fails and resets to 0.
                    if (frequencyCount >= frequencyCapLimit) {
                        Applications.atPreference.putLong(frequencyCapKey, 0L);
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }
            }

            try {
                if (jObject.has("req_slot")) {
                    requestSlot = jObject.getString("req_slot");
                }
                if (jObject.has("req_cnt")) {
                    requestLimit = jObject.getLong("req_cnt");
                }
                if (jObject.has("req_format")) {
                    requestDateFormat = jObject.getString("req_format");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse error clears the request-limit settings together, which turns the
                // limit off.
                requestSlot = "";
                requestLimit = 0L;
                requestDateFormat = "";
            }
            if (!requestSlot.equals("")) {
                try {
                    // Two keys: RQ_ holds the count in the current period, and RQD_ holds the
                    // period label it belongs to.
                    String requestKey = "RQ_" + requestSlot + adUnitId;
                    String requestKey2 = "RQD_" + requestSlot + adUnitId;
                    Date currentDate = new Date(System.currentTimeMillis());
                    // An invalid pattern throws here and is caught below, so the request is
                    // rejected as noFill.
                    SimpleDateFormat df = new SimpleDateFormat(requestDateFormat);
                    String todayDate = "R_" + df.format(currentDate);
                    String lastDate = Applications.atPreference.getValue(requestKey2, "");
                    long requestCount = Applications.atPreference.getValue(requestKey, 0L);
                    // A new period label resets the count. Example: with "yyyyMMdd" the label
                    // changes at the first request of each new day.
                    if (!todayDate.equals(lastDate)) {
                        Applications.atPreference.putString(requestKey2, todayDate);
                        requestCount = 0L;
                    }
                    // A limit of 0 with a slot configured rejects every request.
                    if (requestCount >= requestLimit) {
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                    // The count increases only for requests that pass this limit.
                    requestCount++;
                    Applications.atPreference.putLong(requestKey, requestCount);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }

            }

            try {
                URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            } catch (Exception e) {
            }

            String userAgent = "";
            try {
                // A temporary WebView supplies the device's browser user agent for the request; if
                // that fails, the agent stays empty and the request still goes out.
                final WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
            } catch (Exception e) {
            }

            // The stored advertising ID is sent as "adid", or an empty string if none is stored.
            String adsId = Applications.preference.getValue("advertiseId", "");

            String postData = "";

            String url = "https://www.mobwithad.com/api/v1/banner/app/examplepartner?zone="+ zone + "&adid=" + adsId
                    + "&cntsr=1&cntad=1&sdkYn=N&pb=" + postData;
            (new UserAgentHttpTask(url, userAgent, 1, new ResponseListener(this, context, listener))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");


            // The frequency counter is updated after sending. Rule "Y" starts a new skip cycle,
            // and the other rule counts this request toward the cap.
            if (!frequencyCapSlot.equals("")) {
                if (frequencyCapRule.equals("Y")) {
                    Applications.atPreference.putLong(frequencyCapKey, 0L);
                } else {
                    Applications.atPreference.putLong(frequencyCapKey, ++frequencyCount);
                }
            }
            if (listener != null) {
                // onAdRequest is reported after dispatch, before any reply.
                listener.onAdRequest(adUnitId);
            }
            if (hasDelay) {
                // If "ms" was not given, no timeout is armed and the request waits for the HTTP
                // task alone.
                startTimeout(delayMillis);
            }
            return;

        } catch (Exception e) {
            // Unexpected failures anywhere above, such as a preference error, are reported as an
            // internal error.
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.internal());
            }
        }
    }

    /**
     * Both are set by ResponseListener from "custom08" and "custom09" in the reply; the image
     * target fetches the first once the image is delivered, and the click listener fetches the
     * second on click.
     */
    String secondaryClickTrackUrl = "";
    String clickTrackUrl = "";
    /**
     * Suppresses logo clicks for 1000 ms after each one; ClickResetTask clears it.
     */
    boolean clickHandled = false;
    /**
     * Only set to true in the shown code, so each adapter instance tracks and reports one click at
     * most.
     */
    boolean clickTracked = false;
    /**
     * Lets only the first successful image delivery report onAdLoaded.
     */
    boolean imageLoaded = false;
    /**
     * Set by the timeout task; ResponseListener drops any reply that arrives after it is set.
     */
    boolean timedOut = false;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * On timeout the request is reported as a network error through the adapter's current
     * listener.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            if(bannerListener != null){
                bannerListener.onAdFailedToLoad(ErrorCode.networkError());
            }
        }
    };

    /**
     * Static, so it holds the adapter explicitly; the views and click handlers it builds reach the
     * adapter's shared fields through this object.
     */
    private static class ResponseListener implements ConnectionCallback {
        final MobWithMrecAdapter adapter;
        final Context context;
        final CustomEventBannerListener listener;

        ResponseListener(MobWithMrecAdapter adapter, Context context, CustomEventBannerListener listener) {
            this.adapter = adapter;
            this.context = context;
            this.listener = listener;
        }


        @Override
        public void UrlConnectionResult(String urlResult, int resultFlag) {
            // The pending timeout is cancelled first, and a reply that arrives after the timeout
            // already fired is ignored, so the request is never reported twice.
            adapter.cancelTimeout();
            if (adapter.timedOut) {
                return;
            }
            try {
                JSONObject object = new JSONObject(urlResult);
                Logger.log("e", adapter.tag, ""+ urlResult);
                // Only code "0000" is treated as success; any other code gives noFill.
                if(object.getString("code").equals("0000")) {
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {


                        String logoDefault = "";
                        String logoUrl = "";

                        if (data.getString("logoDefault").startsWith("http")) {
                            logoDefault = data.getString("logoDefault");
                        } else {
                            logoDefault = data.getString("logoDefault").replace("//", "http://");
                        }
                        if (data.getString("logoUrl").startsWith("http")) {
                            logoUrl = data.getString("logoUrl");
                        } else {
                            logoUrl = data.getString("logoUrl").replace("//", "http://");
                        }


                        Logger.log("e", adapter.tag, ""+ logoDefault);
                        Logger.log("e", adapter.tag, ""+ logoUrl);


                        // Only the first entry of the ad array is used.
                        JSONArray dataArray = data.getJSONArray("data");

                        if(dataArray != null) {
                            JSONObject dataObject = dataArray.getJSONObject(0);

                            String pCode = null;
                            String pNm = null;
                            String pPrice = null;

                            // Name and price are read only when "pCode" is present, so without it
                            // the product row stays hidden.
                            if (dataObject.has("pCode")) {
                                pCode = dataObject.getString("pCode");
                                if (dataObject.has("pNm")) {
                                    pNm = dataObject.getString("pNm");
                                }
                                if (dataObject.has("pPrice")) {
                                    pPrice = dataObject.getString("pPrice");
                                }
                            }

                            // "pImg" and "pUrl" are required; if either is missing, a
                            // JSONException is thrown and the request is reported as noFill.
                            String adImg = dataObject.getString("pImg");
                            String adUrl = dataObject.getString("pUrl");

                            adapter.secondaryClickTrackUrl = "";
                            if (dataObject.has("custom08")) {
                                if(!dataObject.getString("custom08").equals("")) {
                                    adapter.secondaryClickTrackUrl = dataObject.getString("custom08");
                                }
                            }

                            adapter.clickTrackUrl = "";
                            if (dataObject.has("custom09")) {
                                if(!dataObject.getString("custom09").equals("")) {
                                    adapter.clickTrackUrl = dataObject.getString("custom09");
                                }
                            }

                            // The "mobile" object must exist; its non-empty "mImg300_250" replaces
                            // the default image URL.
                            if (dataObject.getJSONObject("mobile").has("mImg300_250")) {
                                if(!dataObject.getJSONObject("mobile").getString("mImg300_250").equals("")){
                                    adImg = dataObject.getJSONObject("mobile").getString("mImg300_250");
                                }
                            }

                            // A blank image or landing URL gives noFill, because the view needs
                            // both.
                            if (!adImg.isEmpty() && !adUrl.isEmpty()) {

                                // The layout is inflated without a parent, and the mediation layer
                                // receives it through onAdLoaded.
                                RelativeLayout sdkLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.at_mobwith_mrec_view, null);

                                // 상품 정보 //
                                try {
                                    LinearLayout layerProduct = sdkLayout.findViewById(ViewIds.layer_product);
                                    // The row starts hidden and is shown only when pCode is set
                                    // and there is a name or a price; errors here leave it hidden
                                    // but the ad still loads.
                                    layerProduct.setVisibility(View.GONE);
                                    Logger.log("e", adapter.tag, "pCode : " + pCode + ", pNm : " + pNm + ", pPrice : " + pPrice);
                                    if(pCode != null && !pCode.equals("")){
                                        if((pNm != null && !pNm.equals("")) || (pPrice != null && !pPrice.equals(""))) {
                                            layerProduct.setVisibility(View.VISIBLE);
                                            TextView productView = sdkLayout.findViewById(ViewIds.tv_product);
                                            if (pNm != null && !pNm.equals("")) {
                                                productView.setText(pNm);
                                            }
                                            TextView priceView = sdkLayout.findViewById(ViewIds.tv_price);
                                            if (pPrice != null && !pPrice.equals("")) {
                                                // The currency character is removed before the value
                                                // goes to AppUtil.setComma and is added back
                                                // afterwards, so an input with or without it ends
                                                // with exactly one.
                                                priceView.setText(AppUtil.setComma(pPrice.replace("원", ""), false , false) + "원");
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // 광고 로고 정보 //
                                ImageView iconLogo = sdkLayout.findViewById(ViewIds.icon_logo);
                                // The logo is shown and made clickable only when both its image
                                // URL and its link URL are present.
                                if(logoDefault != null && !logoDefault.equals("")
                                        && logoUrl != null && !logoUrl.equals("")) {
                                    Glide.with(context).asBitmap().override(16).load(logoDefault).into(iconLogo);
                                    iconLogo.setOnClickListener(new OpenLinkClickListener(this, logoUrl));
                                }

                                // A tap anywhere on the layout goes to TrackClickListener with the
                                // landing URL.
                                sdkLayout.setOnClickListener(new TrackClickListener(this, adUrl));

                                final ImageView adImage = sdkLayout.findViewById(ViewIds.iv_ad_image_full);
                                Logger.log("e", adapter.tag, "adImage : " + adImg);

                                // Integer.MIN_VALUE keeps the original height
                                final RequestBuilder<Bitmap> nativeRequestBuilder = Glide
                                        .with(adImage).asBitmap().override(300, Integer.MIN_VALUE);
                                // Success is reported asynchronously from ImageLoadTarget, so this
                                // path returns without calling the listener.
                                nativeRequestBuilder.load(adImg)
                                        .into(new ImageLoadTarget(this, sdkLayout, adImage));

                                return;
                            } else {
                                if (listener != null) {
                                    listener.onAdFailedToLoad(ErrorCode.noFill());
                                }
                                return;
                            }

                        } else {
                            if (listener != null) {
                                listener.onAdFailedToLoad(ErrorCode.noFill());
                            }
                            return;
                        }

                    } else {
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else {
                    // A non-success code also returns here, because nothing follows the if/else.
                    if(listener != null){
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }
            } catch (JSONException e) {
                // Any missing field or wrong type in the reply ends here as noFill.
                Logger.log("e", adapter.tag, Log.getStackTraceString(e));
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }
        }

        @Override
        public void ConnectionError() {
            // A connection error also cancels the timeout so it is not reported again as a network
            // error.
            adapter.cancelTimeout();
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.noFill());
            }
            Logger.log("e", adapter.tag, "MezzoNative ConnectionError ");
        }
    }

    /**
     * Re-enables logo clicks once the debounce delay has passed.
     */
    private static class ClickResetTask implements Runnable {
        final OpenLinkClickListener openLinkListener;
        ClickResetTask(OpenLinkClickListener openLinkListener) {
            this.openLinkListener = openLinkListener;
        }
        @Override
        public void run() {
            openLinkListener.responseListener.adapter.clickHandled = false;
        }
    }

    /**
     * Opens the logo link in a viewer activity through a PendingIntent, at most once per second.
     */
    private static class OpenLinkClickListener implements View.OnClickListener {
        final ResponseListener responseListener;
        final String url;
        OpenLinkClickListener(ResponseListener responseListener, String url) {
            this.responseListener = responseListener;
            this.url = url;
        }
        @Override
        public void onClick(View v) {
            if (!responseListener.adapter.clickHandled) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PendingIntent pendingIntent;
                    // FLAG_IMMUTABLE exists from API 23 (M), so older devices use
                    // FLAG_UPDATE_CURRENT instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getActivity(responseListener.context, 419, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(responseListener.context, 419, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    pendingIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is set even when opening fails, so a failed attempt still starts the
                // one-second lockout.
                responseListener.adapter.clickHandled = true;
                // new Handler() binds to the looper of the calling thread, which for a click
                // callback is the main thread.
                new Handler().postDelayed(new ClickResetTask(this), 1000);
            }
        }
    }

    /**
     * On the first tap it fires the click-tracking URL, opens the landing page and reports
     * onAdClicked; later taps do nothing.
     */
    private static class TrackClickListener implements View.OnClickListener {

        final ResponseListener responseListener;
        final String url;

        TrackClickListener(ResponseListener responseListener, String url) {
            this.responseListener = responseListener;
            this.url = url;
        }
        @Override
        public void onClick(View v) {
            if (!responseListener.adapter.clickTracked) {
                try {
                    // The tracking fetch is started before the landing page opens; a failure while
                    // opening is swallowed, and the click is still reported and marked.
                    if (!responseListener.adapter.clickTrackUrl.equals("")) {
                        (new PlainHttpTask(responseListener.adapter.clickTrackUrl, 1, new ClickRequestCallback(this))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getActivity(responseListener.context, 419, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(responseListener.context, 419, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    pendingIntent.send();
                } catch (Exception ignore) {

                }
                if (responseListener.listener != null) {
                    // onAdClicked is reported even if the landing page failed to open.
                    responseListener.listener.onAdClicked(responseListener.adapter.adUnitId, responseListener.adapter.bclk, responseListener.adapter.btime, responseListener.adapter.icnt, responseListener.adapter.ccnt);
                }
                responseListener.adapter.clickTracked = true;

            }
        }
    }

    /**
     * Discards both the result and the error of the click-tracking fetch, so its outcome never
     * changes ad state.
     */
    private static class ClickRequestCallback implements ConnectionCallback{

        ClickRequestCallback(TrackClickListener trackClickListener) {

        }

        @Override
        public void UrlConnectionResult(String s, int i) {

        }

        @Override
        public void ConnectionError() {

        }
    }

    /**
     * Discards the outcome of the fetch that runs after the image is delivered, in the same way.
     */
    private static class ImpressionRequestCallback implements ConnectionCallback{

        ImpressionRequestCallback(ImageLoadTarget imageLoadTarget) {

        }

        @Override
        public void UrlConnectionResult(String s, int i) {

        }

        @Override
        public void ConnectionError() {

        }
    }


    /**
     * Receives the bitmap from Glide and turns it into the final load result: onAdLoaded and
     * onAdOpened on success, and onAdFailedToLoad on failure or when the target is cleared before
     * delivery.
     */
    private static class ImageLoadTarget extends CustomTarget<Bitmap> {
        final ResponseListener responseListener;
        final View view;
        final ImageView imageView;
        /**
         * Marks that this target delivered the ad, which tells onLoadCleared whether the clear
         * comes after success.
         */
        boolean delivered = false;

        ImageLoadTarget(ResponseListener responseListener, View view, ImageView imageView) {
            this.responseListener = responseListener;
            this.view = view;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> bitmapImageTransition) {
            if (responseListener.listener != null && view != null) {
                // The adapter-wide imageLoaded flag, not this target, decides the first delivery,
                // so repeated ready callbacks report onAdLoaded only once.
                if (!responseListener.adapter.imageLoaded) {
                    responseListener.adapter.imageLoaded = true;
                    delivered = true;
                    imageView.setImageBitmap(resource);
                    responseListener.listener.onAdLoaded(view, responseListener.adapter.adUnitId, responseListener.adapter.bclk, responseListener.adapter.btime,
                            responseListener.adapter.icnt, responseListener.adapter.ccnt);

                    // After the ad view is handed over, the "custom08" URL is fetched if it was
                    // provided.
                    if (!responseListener.adapter.secondaryClickTrackUrl.equals("")) {
                        (new PlainHttpTask(responseListener.adapter.secondaryClickTrackUrl, 1, new ImpressionRequestCallback(this))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }

                    // 오픈콜백으로 표기
                    responseListener.listener.onAdOpened(responseListener.adapter.adUnitId);
                }
            } else if (responseListener.listener != null) {
                // Reaching this branch means the view is null while a listener exists, which is
                // reported as noFill.
                Logger.log("e", responseListener.adapter.tag, "onLoadFailed 2");
                responseListener.listener.onAdFailedToLoad(ErrorCode.noFill());
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            // When the target is cleared before delivery, it is reported as a noConnection failure.
            imageView.setImageDrawable(placeholder);
            if (!delivered && responseListener.listener != null) {
                Logger.log("e", responseListener.adapter.tag, "onLoadFailed 3");
                responseListener.listener.onAdFailedToLoad(ErrorCode.noConnection());
            }
        }

        @Override
        public void onLoadFailed(final Drawable errorDrawable) {
            // The superclass call runs first; the failure is then reported as noConnection,
            // whether or not this target delivered an image before.
            super.onLoadFailed(errorDrawable);
            if (responseListener.listener != null) {
                Logger.log("e", responseListener.adapter.tag, "onLoadFailed 1");
                responseListener.listener.onAdFailedToLoad(ErrorCode.noConnection());
            }
        }
    }

}
