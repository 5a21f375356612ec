/*
 * Connects an ExelBid native ad to the CustomEventBanner contract, using the same JSON-driven
 * gates as the banner adapter. requestBannerAd parses the server parameter and applies the minimum
 * request gap, the frequency cap and the per-period request cap, whose counters live in
 * Applications.atPreference. Only then does it create an ExelBidNative, inflate the native layout,
 * bind the asset views and call loadAd. On load, the inflated root view goes to the mediation
 * listener, is made visible and is shown; failures and an optional Handler timeout report
 * onAdFailedToLoad. Lifecycle calls are forwarded to the native ad, and onDestroy also detaches
 * the inflated view.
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
import com.onnuridmc.exelbid.ExelBidNative;
import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.NativeAsset;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import com.onnuridmc.exelbid.common.OnAdNativeListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExelbidNativeAdapter extends AdParser implements com.at.mediation.base.CustomEventBanner {

    private final String tag = ExelbidNativeAdapter.class.getSimpleName();
    /**
     * Replaced by each request that passes the gates; onPause, onResume and onDestroy act on the
     * latest one.
     */
    ExelBidNative nativeAd;
    private CustomEventBannerListener listener;
    private Context context;
    private String slotKey = "";
    private long lastSlotTime = 0;
    /**
     * Static and shared by all instances of this class, so without a "slot" key every
     * ExelbidNativeAdapter waits on the last passing request of any of them.
     */
    private static long lastRequestTime;
    /**
     * Minimum milliseconds between requests; 1000 unless "rms" sets it.
     */
    private long refreshInterval = 1000;

    /**
     * Frequency-cap state from fqslot, fqcnt and fqrvs; values survive between calls on one
     * instance when a key is missing.
     */
    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCap = 0;
    private long frequencyCount = 0;
    private String frequencyReset = "";

    /**
     * Request-cap state: the count under RQ_ restarts whenever the time formatted by requestFormat
     * changes.
     */
    private String requestSlot = "";
    private long requestCap = 0;
    private String requestFormat = "";

    private String adUnitId = "";

    private String adName = "";
    /**
     * Inner view whose children the NativeViewBinder fills with assets.
     */
    private View containerView;
    /**
     * Root of the inflated layout; this is the view handed to the listener and removed from its
     * parent in onDestroy.
     */
    private View inflatedView;
    private boolean loadPending = false;

    private boolean autoRefreshEnabled = false;
    private long autoRefreshDelay = 0;

    /**
     * No-argument constructor, so timeouts run on the Looper of the constructing thread.
     */
    Handler handler = new Handler();

    /**
     * Reports a network error only if onLoaded or onFailed did not cancel it in time.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if(listener != null)
                listener.onAdFailedToLoad(ErrorCode.networkError());
        }
    };
    /**
     * Guarantees a handler and task exist before removeCallbacks; removing a task that is not
     * queued changes nothing.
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
     * Any earlier pending timeout is removed first, so one adapter never has two failure reports
     * queued.
     */
    private void startTimeout(long timeout){
        cancelTimeout();
        handler.postDelayed(timeoutTask, timeout);
    }

    /**
     * The timeout is cancelled before teardown so the listener hears nothing afterwards; then the
     * native ad is destroyed and the inflated root is removed from its parent, with any exception
     * from that ignored.
     */
    @Override
    public void onDestroy() {
        Logger.log("e",tag, "onDestroy");
        cancelTimeout();
        if(nativeAd != null){
            nativeAd.onDestroy();
        }
        try{
            if(inflatedView != null){
                if(inflatedView != null && inflatedView.getParent() != null && inflatedView.getParent() instanceof ViewGroup){
                    ((ViewGroup)inflatedView.getParent()).removeView(inflatedView);
                }
                inflatedView = null;
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onPause() {
        Logger.log("e",tag, "onPause");
        if(nativeAd != null)
            nativeAd.onPause();
    }

    @Override
    public void onResume() {
        Logger.log("e",tag, "onResume");
        if(nativeAd != null)
            nativeAd.onResume();
    }

    /**
     * Gates run in a fixed order (gap, frequency, request cap); a refusing gate reports
     * onAdFailedToLoad and returns before the native ad or any view exists.
     */
    @Override
    public void requestBannerAd(final Context context, CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest adRequest, Bundle customEventExtras) {

        try {

            // Assigned first so the timeout task and native callbacks see the current listener.
            this.listener = listener;
            this.context = context;

            JSONObject jsonObject = null;

            try {
                // Invalid JSON ends the request with a configuration error.
                jsonObject = new JSONObject(serverParameter);

                if (jsonObject.has("aid")) adUnitId = jsonObject.getString("aid");
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            try{
                if (jsonObject.has("an")) adName = jsonObject.getString("an");
                // Exceptions from "an" or parser are swallowed, leaving adName as it was, empty on
                // a fresh adapter.
                parser(jsonObject);
            }catch(Exception e){
            }




            if (adUnitId.equals("")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }
            // Cleared on each request so a stale "ms" from an earlier call starts no timeout; a
            // non-numeric "ms" also keeps it off.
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

                // A malformed "rms" lets the gap check pass unless the clock went backwards.
                refreshInterval = 0;
            }

            long curTime = System.currentTimeMillis();

            // The last request time comes from storage under slot plus ad name, or from the static
            // lastRequestTime when there is no slot.
            if (jsonObject.has("slot")) {
                slotKey = jsonObject.getString("slot");
                slotKey += adName;
                lastSlotTime = Applications.atPreference.getValue(slotKey, 0l);
            } else {
                lastSlotTime = lastRequestTime;
            }

            // Example: rms 1000 with the previous request 250 ms ago gives 250 < 1000, so the
            // request is refused with no fill and no time is stored.
            if ((curTime - lastSlotTime) < refreshInterval) {
                if(listener != null)
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                return;
            } else {
                // Updated even on the slot path, so slotless requests also wait after this one.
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
                // A type error on fqcnt sets the cap to 0; fqslot may already be read, and fqrvs
                // is then not read.
                frequencyCap = 0;
            }

            // With fqrvs "Y", requests are refused and counted until the count reaches fqcnt, then
            // one loads and the count returns to 0 below; fqcnt 3 gives three refusals then a
            // load. Otherwise loads are counted and, at fqcnt, one request is refused and the
            // count reset; fqcnt 3 gives three loads then a refusal.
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
                // Bad types remove the request cap instead of refusing the request.
                requestSlot = "";
                requestCap = 0;
                requestFormat = "";
            }

            // Example: format yyyyMMddHH with req_cnt 2 allows two requests per hour; the third in
            // the same hour is refused, and the next hour's string differs from the stored RQD_
            // value, so the count restarts.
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
                    // A bad date pattern or storage failure refuses the request instead of
                    // bypassing the cap.
                    if(listener != null)
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    return;
                }
            }
            //Request Cap end


            Logger.log("e",tag, "aid : " + adUnitId);
            // The callback reads inflatedView when it runs, and loadAd is called only after
            // inflatedView is assigned below.
            nativeAd = new ExelBidNative(context, adUnitId, new OnAdNativeListener() {
                @Override
                public void onClick() {
                    Logger.log("e", tag, "onClick");
                    if(listener != null)
                        listener.onAdClicked(adName, bclk, btime, icnt, ccnt);
                }

                @Override
                public void onFailed(ExelBidError errorCode, int code) {
                    Logger.log("e", tag, "onFailed : "+errorCode.getErrorMessage() + ", " + errorCode.getErrorCode() + ", " + code);
                    // Removing the timeout here prevents a second failure report for this request.
                    cancelTimeout();
                    if(listener != null)
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                }

                @Override
                public void onLoaded() {
                    Logger.log("e", tag, "onLoaded");
                    cancelTimeout();
                    if(listener != null) {
                        // Without an inflated view there is nothing to hand over, so the load is
                        // reported as no fill.
                        if(inflatedView != null) {
                            listener.onAdLoaded(inflatedView, adName, bclk, btime, icnt, ccnt);
                            listener.onAdOpened(adName);
                            Logger.log("e", tag, "onLoaded" + nativeAd.getNativeAdData().getCtatext() + ", " + nativeAd.getNativeAdData().getIcon());
                            // The view is made visible and show is called only after the listener
                            // has received it.
                            if(inflatedView != null)
                                inflatedView.setVisibility(View.VISIBLE);
                            nativeAd.show();
                        }else{
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                    }
                }

                @Override
                public void onShow() {
                    Logger.log("e", tag, "onShow");
                }
            });

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflatedView = inflater.inflate(LayoutRes.native_ad_execlbid, null);
            containerView = inflatedView.findViewById(ViewIds.containerView);
            // Asset views are looked up inside containerView, the inner view, while the outer
            // inflatedView is what the listener receives.
            nativeAd.setNativeViewBinder(new NativeViewBinder.Builder(containerView)
                    .mainImageId(ViewIds.native_main_image)
                    .callToActionButtonId(ViewIds.native_cta)
                    .titleTextViewId(ViewIds.native_title)
                    .textTextViewId(ViewIds.native_text)
                    .iconImageId(ViewIds.native_icon_image)
                    .adInfoImageId(ViewIds.native_privacy_information_icon_image)
                    .build());
            // The view binder, required assets and unit id are all configured before loadAd is
            // called.
            nativeAd.setRequiredAsset(new NativeAsset[]{NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.MAINIMAGE, NativeAsset.DESC});
            nativeAd.setAdUnitId(adUnitId);
            nativeAd.loadAd();
            // The frequency counter moves when loadAd is called, so a load that later fails still
            // counts toward the cap.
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
            // The timeout starts after onAdRequest and is cleared by onLoaded or onFailed.
            if(autoRefreshEnabled)
                startTimeout(autoRefreshDelay);
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null)
                listener.onAdFailedToLoad(ErrorCode.internal());
        }
    }
}
