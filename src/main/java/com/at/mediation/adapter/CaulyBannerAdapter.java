/*
 * Loads a Cauly banner view for each requestBannerAd call, configured from an info JSON string,
 * and reports results to a CustomEventBannerListener. It applies the same interval, frequency and
 * per-period cap gates as AdpopcornAdapter, with state in Applications.atPreference and a static
 * timestamp. After the gates pass, it inflates a layout as a temporary host, loads the Cauly view
 * into that host, and detaches the view again in onReceiveAd before handing it to the listener.
 * The adShown and timedOut flags, together with an optional Handler timer, decide which of several
 * Cauly callbacks actually reach the listener.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.fsn.cauly.CaulyAdBannerView;
import com.fsn.cauly.CaulyAdBannerViewListener;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields persist across calls on one instance; gate fields keep earlier values when a later info
 * string omits their keys.
 */
public class CaulyBannerAdapter extends   AdParser  implements CustomEventBanner {
    private final String logTag = CaulyBannerAdapter.class.getSimpleName();

    private Context context;
    private CaulyAdBannerView bannerView;

    private CustomEventBannerListener listener;

    /**
     * Static and shared by all CaulyBannerAdapter instances; used as the interval reference only
     * when info has no "slot".
     */
    private static long lastRequestTime;

    private String slotKey = "";
    private long lastSlotTime = 0;
    private long refreshInterval = 1000;

    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCap = 0;
    private long frequencyCount = 0;
    private String frequencyReset = "";

    private String requestSlot = "";
    private long requestCap = 0;
    private String requestFormat = "";

    private String placementId = "";
    private String adName = "";

    Handler handler = new Handler();

    private boolean timedRefresh = false;
    private long refreshDelay = 0;
    private int bannerHeight;
    private int bannerWidth;


    /**
     * Set on the first chargeable onReceiveAd and never cleared, so later receives on this
     * instance report noFill instead of showing again.
     */
    boolean adShown = false;

    /**
     * Once set, by the ms timer or by Cauly's onTimeout, it makes onReceiveAd ignore any late
     * result; it is reset at the start of each request.
     */
    private boolean timedOut = false;


    @Override
    public void onDestroy() {


        cancelTimeout();

        // The view is destroyed first and then detached from whatever parent the listener added it
        // to.
        if(bannerView != null){
            bannerView.destroy();


            if(bannerView != null){
                if(bannerView.getParent() != null && bannerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup)bannerView.getParent()).removeView(bannerView);
                }
            }

        }
    }

    @Override
    public void onPause() {

        if(bannerView != null){
            // Cauly's pause takes the context saved by the last request, so onPause before any
            // request passes null.
            bannerView.pause(context);
        }

    }

    /**
     * Nothing is forwarded on resume.
     */
    @Override
    public void onResume() {

    }


    /**
     * Sets timedOut before reporting, so a receive arriving afterwards is dropped.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            if(listener != null){
                listener.onAdFailedToLoad(ErrorCode.networkError());
            }
        }
    };


    /**
     * Recreates the handler and task if null so removeCallbacks always has a target; the fallback
     * task does not set timedOut.
     */
    private void cancelTimeout() {
        if(handler == null){
            handler = new Handler();
        }
        if(timeoutTask == null) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.networkError());
                    }
                }
            };
        }

        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Cancels first, so at most one timeout is pending per instance.
     */
    private void startTimeout(long millisecond) {
        cancelTimeout();
        handler.postDelayed(timeoutTask, millisecond);
    }


    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener customEventBannerListener, String info, AdSize containerWidth, MediationAdRequest paramMediationAdRequest, Bundle serverParameters) {
        try {
            // 기본 적용 사항
            listener = customEventBannerListener;
            this.context = context;
            JSONObject infoObject;

            try{
                // Malformed JSON fails with configration before any gate runs.
                infoObject = new JSONObject(info);

                // 카울리 aid
                if(infoObject.has("aid")){
                    placementId = infoObject.getString("aid");
                }
            }catch (JSONException e){
                e.printStackTrace();
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // 광고명
            try{
                // Failures here are swallowed so the request continues with the previous or empty
                // adName.
                if(infoObject.has("an")){
                    adName = infoObject.getString("an");
                }
                parser(infoObject);
            }catch (Exception e) {

            }

            // 광고 크기
            if(infoObject.has("h")){
                bannerHeight = infoObject.getInt("h");
            }else{
                bannerHeight = 50;
            }

            if(infoObject.has("w")){
                bannerWidth = infoObject.getInt("w");
            }else{
                bannerWidth = 320;
            }


            // "aid" is required to build the Cauly ad info.
            if(placementId.equals("")){
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            timedRefresh = false;
            // Cleared per request, so a timeout from a previous request does not block this one.
            timedOut = false;
            try {
                if(infoObject.has("ms")) {
                    refreshDelay = Long.parseLong(infoObject.getString("ms"));
                    timedRefresh = true;
                }
            }catch (Exception e) {
                timedRefresh = false;
            }

            // 전송 간격
            try{
                if(infoObject.has("rms")){
                    refreshInterval = infoObject.getLong("rms");
                }
            }catch (JSONException e){
                e.printStackTrace();
                refreshInterval = 0;
            }
            // 전송 간격 체크

            long now = System.currentTimeMillis();


            // Per-slot keys include adName; example: last request 5000 ms ago with rms=1000
            // passes, with rms=10000 fails.
            if(infoObject.has("slot")){
                slotKey = infoObject.getString("slot") + adName;
                lastSlotTime = Applications.atPreference.getValue(slotKey,0L);
            } else {
                lastSlotTime = lastRequestTime;
            }

            if(now - lastSlotTime < refreshInterval){
                if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                return;
            }

            // Stored before the later gates, so requests they reject still reset the interval.
            lastRequestTime = now;

            if(!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, now);
            }

            // 광고 기록
            try {
                // 광고 기록 슬롯
                if(infoObject.has("fqslot")){
                    frequencySlot = infoObject.getString("fqslot");
                }
                // 광고 제한 수
                if(infoObject.has("fqcnt")){
                    frequencyCap = infoObject.getInt("fqcnt");
                }
                // 광고 기록 반전 여부
                if(infoObject.has("fqrvs")){
                    frequencyReset = infoObject.getString("fqrvs");
                }
            }catch (JSONException e){
                e.printStackTrace();
                frequencyCap = 0;
            }

            if(!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot + adName;
                frequencyCount = Applications.atPreference.getValue(frequencyKey, 0L);
                // With "Y" and cap 3, three requests fail (counts 1, 2, 3), then the fourth loads
                // and the count resets to 0.
                if (frequencyReset.equals("Y")) {
                    if (frequencyCount < frequencyCap) {
                        frequencyCount++;
                        Applications.atPreference.putLong(frequencyKey, frequencyCount);
                        if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                } else {
                    // Otherwise, with cap 3, loads happen at counts 0, 1 and 2; at count 3 the
                    // count is zeroed and the request fails.
                    if (frequencyCount >= frequencyCap) {
                        Applications.atPreference.putLong(frequencyKey, 0);
                        if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                }
            }

            // 광고 요청
            try{
                if(infoObject.has("req_slot")){
                    requestSlot = infoObject.getString("req_slot");
                }
                if(infoObject.has("req_cnt")){
                    requestCap = infoObject.getLong("req_cnt");
                }
                if(infoObject.has("req_format")){
                    requestFormat = infoObject.getString("req_format");
                }
            }catch (JSONException e){
                e.printStackTrace();
                requestSlot = "";
                requestCap = 0;
                requestFormat = "";
            }

            // Counts per formatted-date period; a changed date string (e.g. a new day with
            // "yyyyMMdd") zeroes the count before the cap check.
            if(!requestSlot.equals("")) {
                try {
                    String requestSlotKey = "RQ_" + requestSlot + adName;
                    String requestDateKey = "RQD_" + requestSlot + adName;
                    Date nowDate = new Date(System.currentTimeMillis());
                    // A bad pattern throws and is reported as noFill by the catch below.
                    SimpleDateFormat formatter = new SimpleDateFormat(requestFormat);
                    String nowDateString = "R_" + formatter.format(nowDate);

                    String tempDateString = Applications.atPreference.getValue(requestDateKey, "");
                    long requestSlotCount = Applications.atPreference.getValue(requestSlotKey, 0L);

                    if (!nowDateString.equals(tempDateString)) {
                        Applications.atPreference.putString(requestDateKey, nowDateString);
                        requestSlotCount = 0;
                    }

                    // A missing req_cnt leaves the cap at 0, which rejects every request on a
                    // named req_slot.
                    if (requestSlotCount >= requestCap) {
                        if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                    requestSlotCount++;
                    Applications.atPreference.putLong(requestSlotKey, requestSlotCount);

                } catch (Exception e) {
                    if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    return;
                }
            }



            // Fixed-height banner of the parsed size, with dynamic reload, interval refresh and
            // effects turned off.
            CaulyAdInfo adInfo = new CaulyAdInfoBuilder(placementId)
                    .bannerHeight("Fixed")
                    .setBannerSize(bannerWidth, bannerHeight)
                    .dynamicReloadInterval(false)
                    .banner_interval(false)
                    .effect(CaulyAdInfo.Effect.None.toString())
                    .build();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent; the layout only supplies the container that Cauly loads
            // into.
            RelativeLayout rootViewCauly =  (RelativeLayout) inflater.inflate(LayoutRes.at_cauly_banner_adview, null);

            final ViewGroup bannerContainer = rootViewCauly.findViewById(ViewIds.madview);

            bannerView = new CaulyAdBannerView(this.context);
            bannerView.setAdInfo(adInfo);
            bannerView.setAdViewListener(new CaulyAdBannerViewListener() {
                public void onReceiveAd(CaulyAdBannerView bannerView, boolean isChargeableAd) {
                    // After a timeout, a late receive is dropped without calling the listener,
                    // because failure was already reported.
                    if(timedOut) return;

                    if(!adShown) {

                        // The view is detached from the temporary container, and from any other
                        // parent, because an Android view can have only one parent and the
                        // listener will add it elsewhere.
                        bannerContainer.removeView(CaulyBannerAdapter.this.bannerView);

                        cancelTimeout();




                        Logger.log("e",logTag,"onReceiveAd");


                        if (CaulyBannerAdapter.this.bannerView != null) {
                            if (CaulyBannerAdapter.this.bannerView.getParent() != null && CaulyBannerAdapter.this.bannerView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) CaulyBannerAdapter.this.bannerView.getParent()).removeView(CaulyBannerAdapter.this.bannerView);
                            }
                        }


                        // A non-chargeable ad is reported as noFill rather than shown.
                        if (customEventBannerListener != null && CaulyBannerAdapter.this.bannerView != null && isChargeableAd) {
                            adShown = true;
                            CaulyBannerAdapter.this.bannerView.show();
                            // With the view detached, getRootView returns the banner view itself.
                            customEventBannerListener.onAdLoaded( CaulyBannerAdapter.this.bannerView.getRootView(),adName,bclk,btime,icnt,ccnt);
                            customEventBannerListener.onAdOpened(adName);
                        }else{
                            if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                    }else{
                        // A second receive on an already shown instance is reported as a failure.
                        if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }

                public void onFailedToReceiveAd(CaulyAdBannerView bannerView, int errorCode, String errorMsg) {
                    cancelTimeout();
                    Logger.log("e",logTag,"onFailedToReceiveAd : " + errorCode +", " + errorMsg);

                    // Detaching on failure leaves the temporary container empty.
                    bannerContainer.removeView(CaulyBannerAdapter.this.bannerView);
                    if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                }

                public void onShowLandingScreen(CaulyAdBannerView adView) {
                    Logger.log("e",logTag,"onShowLandingScreen : ");
                    // Opening the landing screen is the only event reported as a click.
                    if(customEventBannerListener != null) customEventBannerListener.onAdClicked(adName,bclk,btime,icnt,ccnt);
                }

                public void onCloseLandingScreen(CaulyAdBannerView adView) {
                    Logger.log("e",logTag,"onCloseLandingScreen : ");
                }

                // Reported as networkError unless the ms timer has already reported it.
                public void onTimeout(CaulyAdBannerView bannerView, String errorMsg) {
                    Logger.log("e",logTag,"onTimeout : " + errorMsg);
                    cancelTimeout();
                    if(!timedOut && customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.networkError());
                    timedOut = true;
                }
            });

            // The load is issued into the temporary container; results arrive through the listener
            // set above.
            bannerView.load(context, bannerContainer);



            // 광고 기록 적용
            if(!frequencySlot.equals("")) {
                // Applied when the load is issued, regardless of the eventual result; "Y" zeroes
                // the count so the skip cycle starts over.
                if ((frequencyReset.equals("Y"))) {
                    Applications.atPreference.putLong(frequencyKey, 0);
                } else {
                    frequencyCount++;
                    Applications.atPreference.putLong(frequencyKey, frequencyCount);
                }
            }

            // Reported after load is issued, before any result.
            if(customEventBannerListener != null) customEventBannerListener.onAdRequest(adName);

            if(timedRefresh) {
                // Armed after the load call; onReceiveAd, onFailedToReceiveAd and onTimeout each
                // cancel it.
                startTimeout(refreshDelay);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Unchecked errors anywhere in the flow, including bad "h"/"w" values, end as internal
            // failures.
            if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.internal());
        }
    }
}
