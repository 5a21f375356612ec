/*
 * Fetches an AdMob native ad for a mediation banner slot and hands a filled NativeAdView to the
 * listener. requestBannerAd parses a JSON server parameter and checks the size and ratio codes. It
 * then applies three limits kept in Applications.atPreference: a minimum interval per slot, a
 * frequency counter, and a request cap per period from req_format. A refused request reports
 * noFill and returns. Only when all limits pass does it build an AdLoader, whose callback inflates
 * a layout chosen by sizeType and binds the assets; onDestroy releases the view and ad and sets
 * destroyed so a late callback drops its ad.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobNativeAdapter extends AdParser implements CustomEventBanner {
    private final String tag = AdmobNativeAdapter.class.getSimpleName();

    /**
     * The loaded ad, stored by the load callback so onDestroy can release it.
     */
    private NativeAd nativeAd;
    /**
     * Replaced on each successful load with a freshly inflated layout; also destroyed and detached
     * by onDestroy.
     */
    NativeAdView adView;

    private String adUnitId;
    private String keySuffix;
    private String sizeType;
    private String ratioType;

    /**
     * From "rms"; with 0, a request is refused only when the stored slot time lies in the future.
     */
    private long minIntervalMillis;

    /**
     * "slot" plus keySuffix; when it stays empty, the static lastRequestTime is used instead of a
     * stored value.
     */
    private String slotKey;
    private long lastSlotTime;
    /**
     * "FQ_" plus fqslot plus keySuffix, the preference key holding the persisted frequency
     * counter.
     */
    private String frequencyCapKey;
    private String frequencySlot;
    private int frequencyCap;
    private long frequencyCount;
    /**
     * "Y" selects the skip-until-cap mode; any other value selects the count-up-to-cap mode.
     */
    private String frequencyResetFlag;

    /**
     * Static, so it is shared by every instance in the process and is lost when the process ends,
     * unlike the per-slot preference value.
     */
    private static long lastRequestTime;
    private String requestSlot;
    private long requestCap;
    /**
     * A SimpleDateFormat pattern; a change in its formatted output starts a new counting period,
     * so "yyyyMMdd" would give a daily cap.
     */
    private String requestDateFormat;

    private boolean paused;
    /**
     * Checked by the load callback so an ad arriving after onDestroy is discarded.
     */
    boolean destroyed = false;

    /**
     * Empty strings mark unset options; the checks in requestBannerAd treat an empty aid or stype
     * as a configuration error.
     */
    public AdmobNativeAdapter() {
        super();
        minIntervalMillis = 0;

        adUnitId = "";
        keySuffix = "";
        sizeType = "";
        ratioType = "";

        slotKey = "";
        lastSlotTime = 0;
        frequencyCapKey = "";
        frequencySlot = "";
        frequencyCap = 0;
        frequencyCount = 0;
        frequencyResetFlag = "";

        requestSlot = "";
        requestCap = 0;
        requestDateFormat = "";

        paused = false;
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        Logger.log("e", tag, "onDestroy");
        // The view is detached from its parent before destroy so it no longer shows on screen.
        if(adView != null) {
            if(adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
        }
        if(nativeAd != null) {
            nativeAd.destroy();
        }
        // Set after cleanup; a load callback that fires later destroys its own ad instead of
        // showing it.
        destroyed = true;
    }

    /**
     * Pause and resume only log; no ad state changes here.
     */
    @Override
    public void onPause() {
        Logger.log("e", tag, "onPause");
    }

    @Override
    public void onResume() {
        Logger.log("e", tag, "onResume");
    }

    /**
     * Every refusal before loadAd reports through the listener and returns. Once loadAd runs,
     * results arrive later through the callbacks. The outer catch turns any unexpected exception
     * into an internal error.
     */
    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener listener,
                                String serverParameter,
                                AdSize adSize,
                                MediationAdRequest mediationAdRequest,
                                Bundle customEventExtra) {

        try {
            // Server Parameter에서 AID , KeySuffix , sizeType 받아오는 부분
            JSONObject jbMediation;
            try {
                // Input that is not valid JSON is reported as a configuration error.
                jbMediation = new JSONObject(serverParameter);

                if(jbMediation.has("aid")) {
                    adUnitId = jbMediation.getString("aid");
                }
                if(jbMediation.has("stype")) {
                    sizeType = jbMediation.getString("stype");
                }
                if(jbMediation.has("rtype")) {
                    ratioType = jbMediation.getString("rtype");
                }
                // Errors while reading "an" or in parser are swallowed, so keySuffix may stay
                // empty and the request still continues.
                try {
                    if (jbMediation.has("an")) {
                        keySuffix = jbMediation.getString("an");
                    }
                    // 상세 정보 파싱 하기.
                    parser(jbMediation);
                } catch (Exception ex) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            if (adUnitId.equals("") || sizeType.equals("")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // Only L, M, S and XS are accepted; each maps to one layout in the load callback.
            if (!sizeType.equals("L") && !sizeType.equals("M") && !sizeType.equals("S") && !sizeType.equals("XS")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // An empty ratio is allowed and is later treated like "S": square media and a 1:1
            // dimension ratio.
            if(!ratioType.equals("") && !ratioType.equals("S") && !ratioType.equals("L")) {
                listener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            Logger.log("e", tag, "request Ad UnitId : " + adUnitId);

            try {
                // If the extras bundle is null, the exception is caught and paused falls back to
                // false.
                if (customEventExtra.containsKey("isPauseFlag")) {
                    paused = customEventExtra.getBoolean("isPauseFlag");
                }
            } catch (Exception e) {
                paused = false;
            }

            // 最小限の必要な時間チェック
            try {
                // A non-numeric "rms" falls back to 0.
                if (jbMediation.has("rms")) {
                    minIntervalMillis = jbMediation.getLong("rms");
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                minIntervalMillis = 0;
            }

            long currentTime = System.currentTimeMillis();

            // With a slot, the last time comes from preferences and survives restarts; without
            // one, it comes from the in-memory static time.
            if (jbMediation.has("slot")) {
                slotKey = jbMediation.getString("slot") + keySuffix;

                lastSlotTime = Applications.atPreference.getValue(slotKey, 0L);
            } else {
                lastSlotTime = lastRequestTime;
            }

            // Example: rms 30000, last time 1,000,000 and now 1,020,000 give 20,000, which is
            // below 30,000, so the request is refused.
            long intervalMillis = currentTime - lastSlotTime;

            // 1.최소 요청 시간과 마지막 요청(그룹) 시간과 비교하여 최소 요청시간 이하 인 경우에 탈락.
            if (intervalMillis < minIntervalMillis) {
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }

            // Both timestamps move only after the interval check passes, so refused requests do
            // not extend the waiting window.
            lastRequestTime = currentTime;

            if (!slotKey.equals("")) Applications.atPreference.putLong(slotKey, currentTime);

            try {
                // If "fqcnt" fails to parse, the cap becomes 0 but any fqslot already read stays
                // set.
                if (jbMediation.has("fqslot")) {
                    frequencySlot = jbMediation.getString("fqslot");
                }

                if (jbMediation.has("fqcnt")) {
                    frequencyCap = jbMediation.getInt("fqcnt");
                }

                if(jbMediation.has("fqrvs")) {
                    frequencyResetFlag = jbMediation.getString("fqrvs");
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                frequencyCap = 0;
            }

            //. fqslot에 대한 flow를 추가
            if(!frequencySlot.equals("")) {
                frequencyCapKey = "FQ_" + frequencySlot + keySuffix;
                frequencyCount = Applications.atPreference.getValue(frequencyCapKey, 0L);

                // "Y": skip requests while the count is below the cap; the count is reset once a request goes out.
                if(frequencyResetFlag.equals("Y")) {
                    // Example with cap 2: counts 0 and 1 are raised to 1 and 2 and refused; at 2
                    // the request goes out and the counter is reset to 0 after loadAd, so one call
                    // in three is sent.
                    if (frequencyCount < frequencyCap) {
                        frequencyCount = frequencyCount + 1;
                        Applications.atPreference.putLong(frequencyCapKey, frequencyCount);

                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                } else {
                    //. 최대치보다 적은 경우에만 요청.
                    if (frequencyCount >= frequencyCap) {
                        // Example with cap 3: counts 0, 1 and 2 go out and are raised after
                        // loadAd; at 3 the counter is reset to 0 and the call is refused, so three
                        // calls in four are sent. A cap of 0 refuses every call.
                        Applications.atPreference.putLong(frequencyCapKey, 0);

                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }
            }

            try {
                // On a parse failure all three values are cleared, which turns off the request-cap
                // check.
                if (jbMediation.has("req_slot")) {
                    requestSlot = jbMediation.getString("req_slot");
                }

                if (jbMediation.has("req_cnt")) {
                    requestCap = jbMediation.getLong("req_cnt");
                }

                if (jbMediation.has("req_format")) {
                    requestDateFormat = jbMediation.getString("req_format");
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                requestSlot = "";
                requestCap = 0;
                requestDateFormat = "";
            }

            //. request 슬롯에 대한 로직을 추가
            if (!requestSlot.equals("")) {
                try {
                    // The count and the period marker are stored under separate keys for the same
                    // slot and suffix.
                    String requestCountKey = "RQ_" + requestSlot + keySuffix;
                    String requestDateKey = "RQD_" + requestSlot + keySuffix;

                    Date todayDate = new Date(System.currentTimeMillis());
                    // An invalid pattern makes SimpleDateFormat throw; the catch below then
                    // refuses the request.
                    String simpleDateFormat = new SimpleDateFormat(requestDateFormat).format(todayDate);
                    String todayDateStr = "R_" + simpleDateFormat;
                    String lastRequestDate = Applications.atPreference.getValue(requestDateKey, "");
                    long requestCount = Applications.atPreference.getValue(requestCountKey, 0L);

                    // A new period resets the counter only in memory; the stored count is
                    // overwritten when the request passes. Example: with "yyyyMMdd" and req_cnt 5,
                    // the sixth call on one day is refused, and the first call on the next day
                    // starts again at 1.
                    if (!todayDateStr.equals(lastRequestDate)) {
                        Applications.atPreference.putString(requestDateKey, todayDateStr);

                        requestCount = 0;
                    }

                    // 나의 요청 회수가 같거나 이상인 경우 처리 하지 않는다.
                    if (requestCount >= requestCap) {
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }

                    // Counted before loading, so a request that later fails to fill still uses up
                    // the cap.
                    requestCount = requestCount + 1;
                    Applications.atPreference.putLong(requestCountKey, requestCount);
                } catch (Exception e) {
                    // 이상한 값이 온 경우에는 발송자체가 되지 않도록 한다.
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }
            }

            // Only L and M set a media aspect ratio; S and XS keep the SDK default.
            NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
            builder.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT);

            if(sizeType.equals("L")) {
                if (ratioType.equals("L")) {
                    builder.setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE);
                } else {
                    builder.setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE);
                }
            } else if(sizeType.equals("M")) {
                builder.setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE);
                if(ratioType.equals("L")) {
                    builder.setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE);
                } else {
                    builder.setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE);
                }
            }

            // The loader needs the context and aid; the callbacks below capture listener, sizeType
            // and ratioType from this request.
            AdLoader.Builder builder1 = new AdLoader.Builder(context, adUnitId);
            AdLoader adLoader = builder1.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    Logger.log("e", tag, "onNativeAdLoaded");

                    // A load finishing after onDestroy releases the ad and notifies nobody.
                    if (destroyed) {
                        nativeAd.destroy();
                        return;
                    }

                    AdmobNativeAdapter.this.nativeAd = nativeAd;
                    // Inflated with no parent; the listener's host decides where the view is
                    // attached.
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // For L and M, the media dimension ratio is set by cloning the constraints of
                    // the background layout, changing them, and applying them back: 16:9 for ratio
                    // "L", 1:1 otherwise.
                    if(sizeType.equals("L")) {
                        adView = (NativeAdView) inflater.inflate(LayoutRes.at_admob_native_large, null);
                        MediaView mediaView = adView.findViewById(ViewIds.media_view);
                        ConstraintLayout constraintLayout = adView.findViewById(ViewIds.background);
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(constraintLayout);
                        if(ratioType.equals("L")) {
                            constraintSet.setDimensionRatio(mediaView.getId(),"16:9");
                        } else {
                            constraintSet.setDimensionRatio(mediaView.getId(),"1:1");
                        }
                        constraintSet.applyTo(constraintLayout);

                        // Registering the media view lets the SDK render the ad's media into it.
                        adView.setMediaView((MediaView) adView.findViewById(ViewIds.media_view));
                    } else if(sizeType.equals("M")) {
                        adView = (NativeAdView) inflater.inflate(LayoutRes.at_admob_native_medium, null);
                        MediaView mediaView = adView.findViewById(ViewIds.media_view);
                        ConstraintLayout constraintLayout = adView.findViewById(ViewIds.background);
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(constraintLayout);
                        if(ratioType.equals("L")) {
                            constraintSet.setDimensionRatio(mediaView.getId(),"16:9");
                        } else {
                            constraintSet.setDimensionRatio(mediaView.getId(),"1:1");
                        }
                        constraintSet.applyTo(constraintLayout);
                        adView.setMediaView((MediaView) adView.findViewById(ViewIds.media_view));
                    } else if(sizeType.equals("S")) {
                        adView = (NativeAdView) inflater.inflate(LayoutRes.at_admob_native_small, null);
                    } else if(sizeType.equals("XS")) {
                        adView = (NativeAdView) inflater.inflate(LayoutRes.at_admob_native_xsmall, null);
                    }

                    ((TextView)adView.findViewById(ViewIds.title)).setText(nativeAd.getHeadline());
                    // Asset views are registered with NativeAdView so the SDK can attribute clicks
                    // on them.
                    adView.setHeadlineView(adView.findViewById(ViewIds.title));

                    // Without an icon, the icon view is hidden and not registered.
                    if(nativeAd.getIcon() != null) {
                        ((ImageView)adView.findViewById(ViewIds.icon)).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.setIconView(adView.findViewById(ViewIds.icon));
                    } else {
                        adView.findViewById(ViewIds.icon).setVisibility(View.GONE);
                    }

                    ((TextView)adView.findViewById(ViewIds.cta)).setText(nativeAd.getCallToAction());
                    adView.setCallToActionView(adView.findViewById(ViewIds.cta));

                    // Called after the asset views are set, so the SDK binds the ad to the
                    // registered views.
                    adView.setNativeAd(nativeAd);

                    // Hand the filled view to the listener
                    if (listener != null && AdmobNativeAdapter.this.adView != null) {
                        // Passes the parser values bclk, btime, icnt and ccnt with the view;
                        // onAdOpened is reported right after the load, with no user action.
                        listener.onAdLoaded(AdmobNativeAdapter.this.adView, keySuffix, bclk, btime, icnt, ccnt);
                        listener.onAdOpened(keySuffix);
                    } else if (listener != null) {
                        // Reached only when no view was inflated for this instance.
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log("e", tag, "onAdClicked()");
                    if (listener != null) {
                        listener.onAdClicked(keySuffix, bclk, btime, icnt, ccnt);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Every SDK load error maps to noFill; the detail goes only to the log,
                    // together with the unit id.
                    Logger.log("e", tag, "onAdFailed() " + adError + ", Unit ID : " + adUnitId);
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }

                // Impression, loaded and opened events only call the default handlers and are not
                // forwarded.
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            }).withNativeAdOptions(builder.build())
                    .build();
            // The load runs asynchronously; the counter updates and onAdRequest below happen
            // before any result.
            adLoader.loadAd(new AdRequest.Builder().build());

            // fqslot에 대한 flow를 추가
            if(!frequencySlot.equals("")) {
                // The frequency counter changes only for requests that reached loadAd: mode "Y"
                // resets it, any other mode adds one.
                if(frequencyResetFlag.equals("Y")) {
                    Applications.atPreference.putLong(frequencyCapKey, 0);
                } else {        // then count up only process.
                    frequencyCount = frequencyCount + 1;
                    Applications.atPreference.putLong(frequencyCapKey, frequencyCount);
                }
            }

            if (listener != null) {
                // Reports that a request went out, whether or not it later fills.
                listener.onAdRequest(keySuffix);
            }
        } catch (Exception e) {
            // Any unexpected exception, such as a null context or a failing preference call, is
            // reported as an internal error.
            e.printStackTrace();
            if(listener != null) {
                listener.onAdFailedToLoad(ErrorCode.internal());
            }
        }
    }
}
