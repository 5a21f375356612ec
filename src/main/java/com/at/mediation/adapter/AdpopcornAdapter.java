/*
 * Loads one AdPopcorn SSP banner per requestBannerAd call, configured from an info JSON string,
 * and reports each outcome to a CustomEventBannerListener. Before anything reaches the SDK, the
 * request passes three gates: a minimum interval since the last request, a frequency counter, and
 * a per-period request cap. The interval, frequency and cap gates keep their state in
 * Applications.atPreference, and the interval gate can also use a static timestamp. Failing any
 * gate ends the call with noFill. An optional timer posted on a Handler reports networkError
 * unless an SDK callback cancels it first. onPause, onResume and onDestroy forward lifecycle
 * events to the current banner.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.net.Logger;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most config fields are only overwritten when their key is present, so if one instance is reused,
 * a key missing from a later info string keeps its earlier value.
 */
public class AdpopcornAdapter extends AdParser  implements CustomEventBanner {
    private final String logTag = AdpopcornAdapter.class.getSimpleName();

    AdPopcornSSPBannerAd bannerAd;
    private Context context;

    private CustomEventBannerListener listener;

    /**
     * Static, so every AdpopcornAdapter instance shares it; it is the interval reference only for
     * requests whose info has no "slot" key.
     */
    private static long lastRequestTime;

    private String slotKey = "";
    private long lastSlotTime = 0;
    /**
     * Minimum milliseconds between requests: 1000 unless "rms" supplies a value, and 0 (no
     * throttling) if "rms" cannot be read as a long.
     */
    private long refreshInterval = 1000;

    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCap = 0;
    private long frequencyCount = 0;
    /**
     * "Y" inverts the frequency rule (skip cap times, then serve once); any other value serves cap
     * times, then skips once.
     */
    private String frequencyReset = "";

    private String requestSlot = "";
    private long requestCap = 0;
    private String requestFormat = "";

    private String placementId = "";
    private String adName = "";

    private boolean loaded = false;
    Handler handler = new Handler();

    private boolean timedRefresh = false;
    private long refreshDelay = 0;

    private int bannerHeight = 0;

    /**
     * Fires only if the "ms" delay passes before an SDK callback calls cancelTimeout.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.networkError());
            }
        }
    };

    /**
     * Recreates the handler and task if they are null, so removeCallbacks here and postDelayed in
     * startTimeout always have an object to work on.
     */
    private void cancelTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        if (timeoutTask == null) {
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
     * Cancelling first means at most one timeout is pending per instance.
     */
    private void startTimeout(long millisecond) {
        cancelTimeout();
        handler.postDelayed(timeoutTask, millisecond);
    }

    @Override
    public void onDestroy() {
        cancelTimeout();
        if (bannerAd != null) {
            bannerAd.stopAd();
        }
        // This is a static SDK-wide call, not one scoped to this banner.
        AdPopcornSSP.destroy();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.onPause();
        }
    }

    @Override
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.onResume();
        }
    }

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener customEventBannerListener, String info, AdSize containerWidth, MediationAdRequest paramMediationAdRequest, Bundle serverParameters) {
        try {
            // 기본 적용 사항
            listener = customEventBannerListener;
            this.context = context;
            JSONObject infoObject;

            try{
                // Malformed JSON fails with configration and returns before any gate or preference
                // write.
                infoObject = new JSONObject(info);

                // 어드팝콘 pid
                if(infoObject.has("pid")){
                    placementId = infoObject.getString("pid");
                }

            }catch (JSONException e){
                e.printStackTrace();
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // Errors from "an" or the shared parser are swallowed, so a bad name still lets the
            // request continue with the previous or empty adName.
            try {
                // 광고명
                if(infoObject.has("an")){
                    adName = infoObject.getString("an");
                }

                //--------------------------------------------------------------------------------------
                // 공통파싱
                //--------------------------------------------------------------------------------------
                parser(infoObject);

            }catch (Exception e) {

            }


            // Without "pid" there is nothing to load, so the request ends as a configration
            // failure.
            if(placementId.equals("")){
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // A missing or non-integer "h" leaves 0, which selects the 300x250 size below.
            try {
                if(infoObject.has("h")){
                    bannerHeight = infoObject.getInt("h");
                }
            }catch (Exception e) {
                bannerHeight = 0;
            }


            timedRefresh = false;
            try {
                if(infoObject.has("ms")){
                    // The value is read as a string and parsed; a non-numeric "ms" leaves
                    // timedRefresh false, so no timeout is armed.
                    refreshDelay = Long.parseLong(infoObject.getString("ms"));
                    timedRefresh = true;
                }
            }catch (Exception e) {
                timedRefresh = false;
            }
            // 전송 간격
            try {
                if(infoObject.has("rms")){
                    refreshInterval = infoObject.getLong("rms");
                }
            }catch (JSONException e){
                e.printStackTrace();
                refreshInterval = 0;
            }

            // 전송 간격 체크
            long now = System.currentTimeMillis();
            // The persisted key is the slot name plus adName, so ads sharing a slot but with
            // different names are throttled separately.
            if(infoObject.has("slot")){
                slotKey = infoObject.getString("slot") + adName;
                lastSlotTime = Applications.atPreference.getValue(slotKey,0L);
            } else {
                lastSlotTime = lastRequestTime;
            }
            // Example: with rms=30000 and a last request 10000 ms ago, 10000 < 30000 gives noFill.
            if(now - lastSlotTime < refreshInterval){
                if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                return;
            }
            // The time is stored before the frequency and cap gates run, so a request they reject
            // still restarts the interval.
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

            // The count is persisted under "FQ_" + slot + adName and survives across instances and
            // restarts.
            if(!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot + adName;
                frequencyCount = Applications.atPreference.getValue(frequencyKey, 0L);

                if(frequencyReset.equals("Y")) {
                    // Example with cap 2: the first two requests fail and store counts 1 and 2;
                    // the third passes, and the post-load step resets the count to 0.
                    if (frequencyCount < frequencyCap) {
                        frequencyCount++;
                        Applications.atPreference.putLong(frequencyKey, frequencyCount);
                        if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                }else{
                    // Example with cap 2: requests at counts 0 and 1 load and are incremented
                    // afterward; at count 2 this branch stores 0 and fails, so the cycle restarts.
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

            // The period is whatever req_format formats to: with "yyyyMMdd", the stored date
            // string changes at midnight, which resets the count, so req_cnt caps requests per
            // day.
            if(!requestSlot.equals("")) {
                try {
                    String requestSlotKey = "RQ_" + requestSlot + adName;
                    String requestDateKey = "RQD_" + requestSlot + adName;
                    Date nowDate = new Date(System.currentTimeMillis());
                    // An invalid req_format pattern throws here and is caught below as noFill.
                    SimpleDateFormat formatter = new SimpleDateFormat(requestFormat);
                    String nowDateString = "R_" + formatter.format(nowDate);

                    String tempDateString = Applications.atPreference.getValue(requestDateKey, "");
                    long requestSlotCount = Applications.atPreference.getValue(requestSlotKey, 0L);

                    if (!nowDateString.equals(tempDateString)) {
                        Applications.atPreference.putString(requestDateKey, nowDateString);
                        requestSlotCount = 0;
                    }

                    // With req_cnt absent, requestCap stays 0, so every request on a named
                    // req_slot is rejected.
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

            // Initializes the SDK lazily, on the first request that reaches this point.
            if(!AdPopcornSSP.isInitialized(this.context)) {
                AdPopcornSSP.init(this.context);
            }

            Logger.log("e",this.logTag,"pid : " + placementId);

            bannerAd = new AdPopcornSSPBannerAd(this.context);
            bannerAd.setPlacementId(placementId);

            // Only the exact heights 50 and 100 map to 320-wide sizes; every other value falls to
            // 300x250.
            if(bannerHeight == 50) {
                bannerAd.setAdSize(com.igaworks.ssp.AdSize.BANNER_320x50);
            }else if(bannerHeight == 100) {
                bannerAd.setAdSize(com.igaworks.ssp.AdSize.BANNER_320x100);
            }else{
                bannerAd.setAdSize(com.igaworks.ssp.AdSize.BANNER_300x250);
            }
            bannerAd.setRefreshTime(-1);
            bannerAd.setBannerAnimType(BannerAnimType.NONE);

            bannerAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
                @Override
                public void OnBannerAdReceiveSuccess() {
                    // Each SDK callback cancels the timer so the networkError report cannot follow
                    // a real result.
                    cancelTimeout();
                    if(customEventBannerListener != null && bannerAd != null) {
                        customEventBannerListener.onAdLoaded(bannerAd,adName,bclk,btime,icnt,ccnt);
                        customEventBannerListener.onAdOpened(adName);
                    }else{
                        if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }

                @Override
                public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                    cancelTimeout();
                    if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                }

                @Override
                public void OnBannerAdClicked() {
                    Logger.log("d", logTag, "OnBannerAdClicked");
                    if(customEventBannerListener != null) customEventBannerListener.onAdClicked(adName,bclk,btime,icnt,ccnt);
                }
            });

            bannerAd.loadAd();

            // 광고 기록 적용
            if(!frequencySlot.equals("")) {
                // The counter is updated as soon as the load is issued, not on success, so failed
                // loads still count.
                if ((frequencyReset.equals("Y"))) {
                    Applications.atPreference.putLong(frequencyKey, 0);
                } else {
                    frequencyCount++;
                    Applications.atPreference.putLong(frequencyKey, frequencyCount);
                }
            }

            // onAdRequest comes after loadAd is issued, before any result arrives.
            if(customEventBannerListener != null) customEventBannerListener.onAdRequest(adName);

            if(timedRefresh) {
                // Cancelled when the banner loads or fails, or on destroy. Otherwise the listener
                // gets networkError after refreshDelay ms.
                startTimeout(refreshDelay);
            }

        } catch (Exception e) {
            // Any unchecked exception in the flow, such as a non-integer "fqcnt" handled above or
            // a preference error, ends as an internal failure.
            e.printStackTrace();
            if(customEventBannerListener != null) customEventBannerListener.onAdFailedToLoad(ErrorCode.internal());
        }
    }
}
