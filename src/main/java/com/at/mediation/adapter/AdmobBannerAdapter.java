/*
 * Requests a Google Mobile Ads banner for the mediation layer behind the same gates as
 * AdlibHalfAdapter: a minimum interval, a stored frequency counter and a per-period request cap.
 * The parameter must carry an ad unit id in "aid" and a size key in "stype" of 50, 100 or 250,
 * mapped to BANNER, LARGE_BANNER or MEDIUM_RECTANGLE. After the gates pass, a new AdView gets an
 * AdListener that forwards clicks, load results and failures to the mediation listener, and loadAd
 * starts the asynchronous load. onPause, onResume and onDestroy act on the AdView kept from the
 * latest request.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppUtil;
import app.net.Logger;

public class AdmobBannerAdapter extends AdParser implements CustomEventBanner {
    private final String logTag = AdmobBannerAdapter.class.getSimpleName();
    private AdView adView;
    /**
     * Static and shared by every instance of this class; it is the last request time used when the
     * parameters have no "slot".
     */
    private static long lastGlobalRequestTime = 0;
    /**
     * Zero by default, so without "rms" the interval check rejects a request only if the stored
     * time lies in the future.
     */
    private long refreshInterval = 0;
    private String slotKey = "";
    private long lastRequestTime = 0;
    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCap = 0;
    private long frequencyCount = 0;
    private String frequencyReset = "";
    private String requestSlot = "";
    private long requestCap = 0;
    private String requestFormat = "";
    private String adUnitId = "";
    private String adName = "";
    private String adSizeKey = "";
    private int refreshTime = 0;
    /**
     * Taken from the "isPauseFlag" extra; when true, a loaded ad is paused shortly after loading
     * if its parent is not visible.
     */
    private boolean paused = false;

    @Override
    public void onDestroy() {
        Logger.log("e", logTag, "onDestroy");

        // The AdView is detached, destroyed and cleared, so later pause or resume calls do nothing
        // and a late onAdLoaded finds null.
        if(adView != null){
            if(adView.getParent() instanceof ViewGroup)
                ((ViewGroup)adView.getParent()).removeView(adView);

            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onPause() {
        Logger.log("e", logTag, "onPause");
        if(adView != null){
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        Logger.log("e", logTag, "onResume");
        if(adView != null){
            adView.resume();
        }
    }

    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener customEventBannerListener, final String serverParameter, AdSize adSize,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        try {
            JSONObject json = null;
            try {
                json = new JSONObject(serverParameter);
                if (json.has("aid")) {
                    adUnitId = json.getString("aid");
                }

                if (json.has("stype")) {
                    adSizeKey = json.getString("stype");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable parameter string ends the request with a configuration error.
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            try{
                if (json.has("an")) {
                    adName = json.getString("an");
                }
                // Failures while reading "an" or inside parser are ignored and the request
                // continues.
                parser(json);
            } catch (Exception e) {

            }

            try {
                if (json.has("refreshTime"))
                    refreshTime = json.getInt("refreshTime");
            } catch (JSONException e) {
                e.printStackTrace();
                refreshTime = 0;
            }

            // Both values are required, and the size key must also be one of the three values
            // mapped to AdMob sizes further down.
            if (adUnitId.equals("") || adSizeKey.equals("")) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            if (!adSizeKey.equals("50") && !adSizeKey.equals("100") && !adSizeKey.equals("250")) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            Logger.log("e", logTag, "request Ad UnitId : " + adUnitId );

            try {
                // A null extras bundle throws here, and the catch leaves paused false.
                if (customEventExtras.containsKey("isPauseFlag")) {
                    paused = customEventExtras.getBoolean("isPauseFlag");
                }
            } catch (Exception e) {
                paused = false;
            }

            try {
                if (json.has("rms"))
                    refreshInterval = json.getLong("rms");
            } catch (JSONException e) {
                e.printStackTrace();
                refreshInterval = 0;
            }

            long currentTime = System.currentTimeMillis();

            // A "slot" value gives a per-slot time stored in preferences; otherwise the shared
            // static time is used. Example: with rms 30000 and a last request 10000 ms ago, 10000
            // < 30000, so noFill is reported.
            if (json.has("slot")) {
                slotKey = json.getString("slot") + adName;
                lastRequestTime = Applications.atPreference.getValue(slotKey, 0L);
            } else {
                lastRequestTime = lastGlobalRequestTime;
            }

            if (currentTime - lastRequestTime < refreshInterval) {
                if (customEventBannerListener != null) {
                    customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }

            // Recorded before the frequency and request caps run, so a request those caps reject
            // still counts as the last request.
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

            // With "fqrvs" "Y" the counter counts skipped requests, and one request goes through
            // each time it reaches the cap (cap 2: skip, skip, request). Otherwise it counts
            // served requests, and one request is skipped and the counter reset each time it
            // reaches the cap (cap 3: three requests, then one skip).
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

            // The "RQ_" counter restarts whenever the time formatted with req_format differs from
            // the stored "RQD_" value; once it reaches req_cnt within that period, requests report
            // noFill. An invalid pattern also ends in noFill through the catch.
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

            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);

            if (adSizeKey.equals("50"))
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            else if (adSizeKey.equals("100"))
                adView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
            else if (adSizeKey.equals("250"))
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);

            // The callbacks arrive after loadAd returns and read adView and paused from the fields
            // at that moment.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log("e", logTag, "onAdClicked()");

                    if (customEventBannerListener != null) {
                        // Clicks are forwarded with the bclk, btime, icnt and ccnt values
                        // inherited from AdParser, the same ones sent with onAdLoaded.
                        customEventBannerListener.onAdClicked(adName, bclk, btime, icnt, ccnt);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    Logger.log("e", logTag, "onAdFailed() " + loadAdError + ", Unit ID : " + adUnitId);
                    if (customEventBannerListener != null) {
                        // Every load error is reported as noFill; the SDK's error detail is only
                        // logged.
                        customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    Logger.log("e", logTag, "onAdLoaded()");
                    // adView is null if onDestroy ran before the load finished, and that case is
                    // reported as noFill.
                    if (customEventBannerListener != null && adView != null) {
                        customEventBannerListener.onAdLoaded(adView, adName, bclk, btime, icnt, ccnt);
                        customEventBannerListener.onAdOpened(adName);

                        if (paused) {
                            // The check runs on the main thread 100 ms after the listener received
                            // the view; if AppUtil.getParentVisibility does not return VISIBLE,
                            // the ad is paused through onPause.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adView != null && AppUtil.getParentVisibility(adView) != View.VISIBLE) {
                                        AdmobBannerAdapter.this.onPause();
                                    }
                                }
                            }, 100);
                        }
                    } else {
                        if (customEventBannerListener != null) {
                            customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdSwipeGestureClicked() {
                    super.onAdSwipeGestureClicked();
                }
            });

            // loadAd returns at once, and the result arrives through the AdListener above.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Written when the request is sent, not on load: "Y" mode resets the counter to 0,
            // otherwise it counts this request.
            if (!frequencySlot.equals("")) {
                if (frequencyReset.equals("Y"))
                    Applications.atPreference.putLong(frequencyKey, 0);
                else {
                    frequencyCount++;
                    Applications.atPreference.putLong(frequencyKey, frequencyCount);
                }
            }

            // Reported only for requests that passed every gate and reached loadAd.
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdRequest(adName);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Unexpected exceptions anywhere in the request end it with an internal error.
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.internal());
            }
        }
    }
}
