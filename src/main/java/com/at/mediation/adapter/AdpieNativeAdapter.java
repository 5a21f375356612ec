/*
 * Mediation adapter that turns a JSON server parameter into one AdPie ad request and reports the
 * outcome through CustomEventBannerListener. The request is either a banner AdView or a native ad
 * drawn into an app layout. requestBannerAd parses the JSON, then applies a minimum interval, a
 * frequency cap and a dated request cap, all kept in the app's preference store; any of these can
 * end the request with noFill before the SDK is called. On the native path NativeAdListener
 * inflates the layout, loads the main image with Glide and reports onAdLoaded only once the bitmap
 * arrives. An optional main-thread timeout reports networkError and sets timedOut so that later
 * SDK load callbacks are dropped.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.bumptech.glide.Glide;
import com.gomfactory.adpie.sdk.AdPieError;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.AdView;
import com.gomfactory.adpie.sdk.NativeAd;
import com.gomfactory.adpie.sdk.TargetingData;
import com.gomfactory.adpie.sdk.nativeads.NativeAdView;
import com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder;
import com.gomfactory.adpie.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.transition.Transition;

import app.net.AppUtil;
import app.net.Logger;

public class AdpieNativeAdapter extends AdParser implements CustomEventBanner {
    
    private final String         tag             = AdpieNativeAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every adapter instance; its parity picks the banner path when
     * only rslotId is given. It is incremented after each banner request and after each native
     * load failure. For example, counter 1 sends an rslotId request down the native path; if that
     * fails the counter becomes 2 and the next request goes to the banner.
     */
    private static int           requestCounter  = 0;
    /**
     * In-memory fallback for the interval check when the JSON has no "slot" key; it is static, so
     * all instances share it, and it starts again at 0 when the process restarts.
     */
    private static long          lastRequestTime = 0;
    private CustomEventBannerListener listener;
    private NativeAd nativeAd;
    /**
     * Set only on the banner path; the native path keeps it null unless an earlier banner request
     * on this instance filled it.
     */
    private AttachIgnoringAdView adView;
    
    /**
     * These cap fields are instance state that keeps its value between calls. Each one is
     * overwritten only when its JSON key is present, so a later request without the key reuses the
     * earlier value.
     */
    private String slotKey = "";
    private long slotLastShown = 0;
    private long minIntervalMillis = 0;
    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyLimit = 0;
    private long frequencyCount = 0;
    /**
     * The value "Y" selects the mode that skips requests until the count reaches frequencyLimit;
     * any other value selects the mode that allows requests until the count reaches it.
     */
    private String frequencyResetFlag = "";
    private String requestSlot = "";
    private long requestLimit = 0;
    /**
     * SimpleDateFormat pattern whose output marks the counting period; a pattern such as yyyyMMdd
     * gives a per-day request count.
     */
    private String requestDateFormat = "";
    String appId = "";
    String slotId = "";
    String adUnitSuffix = "";
    /**
     * Set after the first successful native click and never cleared in this code, so each adapter
     * instance reports at most one native click.
     */
    boolean clicked = false;
    /**
     * Set after the first native impression and never cleared here, so impression tracking and
     * image binding happen once per adapter instance.
     */
    boolean impressionTracked = false;
    
    // Visibility control
    private boolean pauseOnHidden = false;
    
    // Timeout handler
    private boolean hasTimeout = false;
    private long timeoutMillis = 0;
    private boolean timedOut = false;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sets timedOut before reporting, so that onAdLoaded callbacks arriving after the deadline see
     * it and return without reporting a second result.
     */
    Runnable timeoutTask = new Runnable() {
        public void run() {
            timedOut = true;
            if (listener != null) {
                listener.onAdFailedToLoad(ErrorCode.networkError());
            }
        }
    };
    
    /**
     * Rebuilds the handler and the task if either is null before removing pending callbacks; the
     * rebuilt task reports failure but does not set timedOut.
     */
    private void cancelTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        if (timeoutTask == null) {
            timeoutTask = new Runnable() {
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
     * Cancelling first means at most one timeout task is pending per instance, even when requests
     * overlap.
     */
    private void startTimeout(final long millis) {
        cancelTimeout();
        handler.postDelayed(timeoutTask, millis);
    }
    
    /**
     * AttachIgnoringAdView - 忽略窗口附加/分离事件
     */
    private class AttachIgnoringAdView extends AdView {
        /**
         * The attach and detach overrides leave out the super calls, so the AdView base class's
         * own handling of being added to or removed from a window never runs. The view is driven
         * instead by destroy() in onDestroy and by the visibility changes in onPause and onResume.
         */
        public AttachIgnoringAdView(Context context) {
            super(context);
        }
        
        @Override
        protected void onAttachedToWindow() {
            // 忽略窗口附加事件
        }
        
        @Override
        protected void onDetachedFromWindow() {
            // 忽略窗口分离事件
        }
    }
    
	/**
	 * Empty; all configuration is read from the server parameter in requestBannerAd.
	 */
	public AdpieNativeAdapter() {
        
    }
	
	/**
	 * Cancelling first stops a pending timeout from reporting failure after teardown; the banner
	 * is destroyed and the field cleared so that later callbacks see null.
	 */
	@Override
	public void onDestroy() {
        cancelTimeout();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
	}

	/**
	 * Pausing only hides the banner view and does not stop the SDK; the visibility checks
	 * scheduled after a load also call this.
	 */
	@Override
	public void onPause() {
		Logger.log("e", tag, "onPause");
        if (adView != null) {
            adView.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void onResume() {
		Logger.log("e", tag, "onResume");
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
	}
	
	
    /**
     * Each step that rejects the request reports exactly one failure and returns. The SDK call,
     * the frequency bookkeeping, onAdRequest and the timeout all happen only after every cap has
     * passed.
     */
    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener bannerListener, final String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, final Bundle customEventExtras) {
        try {
            // Stored in the field so that the timeout task, which has no parameters, can report
            // through it.
            this.listener = bannerListener;
            
            // adUnitSuffix 파싱 — JSON의 an 필드
            JSONObject serverParam = null;
            // Malformed JSON ends the request with a configuration error before any cap state is
            // read or changed.
            try {
                serverParam = new JSONObject(serverParameter);
            } catch (JSONException e) {
                e.printStackTrace();
                bannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }
            
            // Errors from the inherited parser are swallowed; if "an" is absent, adUnitSuffix
            // keeps its previous value, which starts as empty.
            try {
                if (serverParam.has("an")) {
                    adUnitSuffix = serverParam.getString("an");
                }
                parser(serverParam);
            } catch (Exception e) {
                // parser 실패해도 계속 진행
            }

            // 타임아웃 설정 — JSON에서 ms 필드로 관리
            hasTimeout = false;
            // Reset on every request so that a timeout from an earlier request cannot make this
            // load's callbacks return early.
            timedOut = false;
            try {
                if (serverParam.has("ms")) {
                    // A value that is not a number throws, which leaves hasTimeout false, so the
                    // request runs without a deadline.
                    timeoutMillis = Long.parseLong(serverParam.getString("ms"));
                    hasTimeout = true;
                }
            } catch (Exception e) {
                hasTimeout = false;
            }

            // 생년 결정 : 서버의 maxYear와 저장된 생년 비교, 더 큰 값 사용
            String setYear = "0";
            int birthYear = 0;
            try {
                // A missing or non-numeric saved birth year becomes 0, which means no targeting.
                birthYear = Integer.parseInt(Applications.preference.getValue("birth", "0"));
            } catch (Exception e) {
                birthYear = 0;
            }
            try {
                // maxYear counts only as four digits starting with 1 or 2, and the later of the
                // two years wins. For example, saved 1990 and maxYear "1995" give 1995; saved 0
                // and "2001" give 2001; "95" is ignored and the saved year is kept.
                if (serverParam.has("maxYear") && serverParam.getString("maxYear").matches("^[12][0-9]{3}$")) {
                    setYear = serverParam.getString("maxYear");
                } else {
                    setYear = Integer.toString(0);
                }
                int requestYear = Integer.parseInt(setYear);
                if (requestYear > 0) {
                    if (birthYear > 0) {
                        birthYear = Math.max(Integer.parseInt(setYear), birthYear);
                    } else {
                        birthYear = requestYear;
                    }
                }
            } catch (Exception e) { /* 생년 미설정 */ }
            
            // Built only for a positive year and used only by the native loadAd call; the banner
            // path does not pass targeting.
            TargetingData targetingData = null;
            if (birthYear > 0) {
                targetingData = new TargetingData.Builder().setYearOfBirthday(birthYear).build();
                Logger.log("e", tag, "AdPieNative birthYear:" + birthYear);
            }

            try {
                // A null extras bundle throws here and is caught, leaving pauseOnHidden false.
                if (customEventExtras.containsKey("isPauseFlag")) pauseOnHidden = customEventExtras.getBoolean("isPauseFlag");
            } catch (Exception e) {
                pauseOnHidden = false;
            }

            try {
                if (serverParam.has("rms")) {
                    minIntervalMillis = serverParam.getLong("rms");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                minIntervalMillis = 0;
            }
            
            // Example with rms 60000: if the slot was last recorded at T, a request at T+30000
            // fails with noFill because 30000 < 60000, and a request at T+61000 passes. Without a
            // "slot" key the static lastRequestTime is used, so instances limit each other.
            long currentTime = System.currentTimeMillis();
            if (serverParam.has("slot")) {
                slotKey = serverParam.getString("slot") + adUnitSuffix;
                slotLastShown = Applications.atPreference.getValue(slotKey, (long) 0);
            } else {
                slotLastShown = lastRequestTime;
            }

            if (currentTime - slotLastShown < minIntervalMillis) {
                if (bannerListener != null) {
                    bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                }
                return;
            }
            // The time is recorded before the frequency and request caps run, so a request that a
            // cap rejects still restarts the interval.
            lastRequestTime = currentTime;
            if (!slotKey.equals("")) {
                Applications.atPreference.putLong(slotKey, currentTime);
            }
            
            // 재노출 제한 (Frequency Cap)
            try {
                if (serverParam.has("fqslot")) frequencySlot = serverParam.getString("fqslot");
                if (serverParam.has("fqcnt")) frequencyLimit = serverParam.getInt("fqcnt");
                if (serverParam.has("fqrvs")) frequencyResetFlag = serverParam.getString("fqrvs");
            } catch (JSONException e) {
                e.printStackTrace();
                frequencyLimit = 0;
            }
            
            // In mode "Y" the count climbs while it is below fqcnt, and each of those requests
            // fails; the one that finds it at the limit loads and resets it. With fqcnt 2: fail,
            // fail, load, then again. In the other mode each load adds 1, and the request that
            // finds the count at the limit fails and resets it to 0. With fqcnt 0 that mode fails
            // every time, while "Y" never fails.
            if (!frequencySlot.equals("")) {
                frequencyKey = "FQ_" + frequencySlot + adUnitSuffix;
                frequencyCount = Applications.atPreference.getValue(frequencyKey, (long) 0);
                
                if (frequencyResetFlag.equals("Y")) {
                    if (frequencyCount < frequencyLimit) {
                        frequencyCount++;
                        Applications.atPreference.putLong(frequencyKey, frequencyCount);
                        if (bannerListener != null) bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                } else {
                    if (frequencyCount >= frequencyLimit) {
                        Applications.atPreference.putLong(frequencyKey, (long) 0);
                        if (bannerListener != null) bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                }
            }
            
            // 요청 제한 (Request Cap)
            try {
                if (serverParam.has("req_slot")) requestSlot = serverParam.getString("req_slot");
                if (serverParam.has("req_cnt")) requestLimit = serverParam.getLong("req_cnt");
                if (serverParam.has("req_format")) requestDateFormat = serverParam.getString("req_format");
            } catch (JSONException e) {
                e.printStackTrace();
                requestSlot = "";
                requestLimit = 0;
                requestDateFormat = "";
            }
            // The count lives under the RQ_ key and the period stamp under the RQD_ key. A new
            // stamp restarts the count, and a request that finds the count at req_cnt fails. With
            // req_cnt 3 and a per-day pattern, the fourth request of a day gets noFill. An invalid
            // pattern throws, and the catch below also reports noFill.
            if (!requestSlot.equals("")) {
                try {
                    String requestKey = "RQ_" + requestSlot + adUnitSuffix;
                    String requestDateKey = "RQD_" + requestSlot + adUnitSuffix;
                    
                    Date today = new Date(System.currentTimeMillis());
                    // The stamp is built with the device's default locale and time zone, so the
                    // period boundary follows the device clock.
                    String dateString = new SimpleDateFormat(requestDateFormat).format(today);
                    String requestDate = "R_" + dateString;
                    
                    long reqCount = 0;
                    String saveReqDate = Applications.atPreference.getValue(requestDateKey, "");
                    reqCount = Applications.atPreference.getValue(requestKey, (long) 0);
                    
                    if (!requestDate.equals(saveReqDate)) {
                        Applications.atPreference.putString(requestDateKey, requestDate);
                        // The new stamp is saved here, while the reset count is written only in
                        // the branch below, when the request is allowed.
                        reqCount = 0;
                    }
                    
                    if (reqCount < requestLimit) {
                        reqCount++;
                        Applications.atPreference.putLong(requestKey, reqCount);
                    } else {
                        if (bannerListener != null) bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        return;
                    }
                } catch (Exception e) {
                    if (bannerListener != null) bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    return;
                }
            }
            
            // 네이티브 vs 배너 뷰 라우팅
            if ((serverParam.has("rslotId") && requestCounter % 2 == 0) || serverParam.has("bslotId")) {
                try {
                    if (serverParam.has("mId")) appId = serverParam.getString("mId");
                } catch (Exception e) {
                    bannerListener.onAdFailedToLoad(ErrorCode.configration());
                }
                
                if (appId.equals("")) {
                    bannerListener.onAdFailedToLoad(ErrorCode.configration());
                    return;
                }
                
                // The SDK is initialized with the mId app id before the banner view is created; an
                // empty id has already ended the request.
                AdPieSDK.getInstance().initialize(context, appId);
                
                // When both keys are present rslotId is used, even on odd counter turns that
                // reached this branch only through bslotId.
                if (serverParam.has("rslotId")) slotId = serverParam.getString("rslotId");
                else if (serverParam.has("bslotId")) slotId = serverParam.getString("bslotId");
                
                if (slotId.equals("")) {
                    bannerListener.onAdFailedToLoad(ErrorCode.configration());
                    return;
                }
                Logger.log("e", tag, "mId : " + appId + ", slotId : " + slotId);
                
                // 배너 광고 로딩
                adView = new AttachIgnoringAdView(context);
                adView.setSlotId(slotId);
                adView.setScaleUp(true);
                // The three callbacks below report through bannerListener, the parameter of this
                // call, not through the listener field.
                adView.setAdListener(new AdView.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Cancelling before the timedOut check means that a load finishing after
                        // the deadline is dropped, because its failure was already reported.
                        cancelTimeout();
                        if (timedOut) return;
                        Logger.log("e", tag, "AdPie onAdLoaded");
                        if (bannerListener != null && adView != null) {
                            // adView 자체를 전달
                            bannerListener.onAdLoaded(adView, adUnitSuffix, bclk, btime, icnt, ccnt);
                            // The banner reports opened immediately after loaded; there is no
                            // separate impression callback.
                            bannerListener.onAdOpened(adUnitSuffix);
                            
                            // After 100 ms on the main thread the parent's visibility is checked,
                            // and a banner placed under a hidden parent is hidden through onPause.
                            if (pauseOnHidden) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adView != null && AppUtil.getParentVisibility(adView) != View.VISIBLE) {
                                            onPause();
                                        }
                                    }
                                }, 100);
                            }
                        } else if (bannerListener != null) {
                            // Reached when onDestroy has already cleared adView, so a destroyed
                            // adapter reports noFill instead of handing back a null view.
                            bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int code) {
                        Logger.log("e", tag, "AdPie onAdFailedToLoad : " + AdPieError.getMessage(code));
                        cancelTimeout();
                        if (bannerListener != null) {
                            // SDK codes 100 to 103 map to noFill, invalidRequest, networkError and
                            // noConnection; any other code maps to internal. The native listener
                            // below uses the same mapping.
                            switch (code) {
                                case 100:
                                    bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                                    break;
                                case 101:
                                    bannerListener.onAdFailedToLoad(ErrorCode.invalidRequest());
                                    break;
                                case 102:
                                    bannerListener.onAdFailedToLoad(ErrorCode.networkError());
                                    break;
                                case 103:
                                    bannerListener.onAdFailedToLoad(ErrorCode.noConnection());
                                    break;
                                default:
                                    bannerListener.onAdFailedToLoad(ErrorCode.internal());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Banner clicks are not guarded by the clicked flag; every click reports
                        // both a click and leaving the application.
                        Logger.log("e", tag, "AdPie onAdClicked");
                        if (bannerListener != null) {
                            bannerListener.onAdClicked(adUnitSuffix, bclk, btime, icnt, ccnt);
                            bannerListener.onAdLeftApplication();
                        }
                    }
                });
                
                // load() returns before the result, so the bookkeeping, onAdRequest and the
                // timeout below run without waiting for success or failure.
                adView.load();
                
                // Frequency bookkeeping runs once per issued request: mode "Y" resets the count to
                // 0, and the other mode adds 1 and saves it.
                if (!frequencySlot.equals("")) {
                    if (frequencyResetFlag.equals("Y")) {
                        Applications.atPreference.putLong(frequencyKey, (long) 0);
                    } else {
                        frequencyCount++;
                        Applications.atPreference.putLong(frequencyKey, frequencyCount);
                    }
                }
                if (bannerListener != null) {
                    bannerListener.onAdRequest(adUnitSuffix);
                }
                if (hasTimeout) startTimeout(timeoutMillis);
                // Incremented only on the banner path; the native path increments only on failure,
                // in NativeAdListener.
                requestCounter++;
            } else {
                // 네이티브 광고 레이아웃 설정
                final NativeAdViewBinder binder = new NativeAdViewBinder.Builder(LayoutRes.adpie_native_ad_template).
                        setIconImageId(ViewIds.native_ad_icon).
                        setTitleId(ViewIds.native_ad_title).
                        setDescriptionId(ViewIds.native_ad_description).
                        setMainId(ViewIds.native_ad_main).
                        setCallToActionId(ViewIds.native_ad_cta).
                        build();
                
                // Unlike the banner path, a missing slotId clears the value from earlier requests,
                // so the empty check below always applies.
                if (serverParam.has("slotId")) slotId = serverParam.getString("slotId");
                else slotId = "";
                
                if (slotId.equals("")) {
                    bannerListener.onAdFailedToLoad(ErrorCode.configration());
                    return;
                }
                
                nativeAd = new NativeAd(context, slotId, binder);
                // The main image is fetched separately with Glide in NativeAdListener.onAdLoaded,
                // which decides when the load is reported.
                nativeAd.setSkipDownload(true);
                nativeAd.setAdListener(new NativeAdListener(context, bannerListener));
                
                if (targetingData != null) {
                    nativeAd.loadAd(targetingData);
                } else {
                    nativeAd.loadAd();
                }
                
                if (!frequencySlot.equals("")) {
                    if (frequencyResetFlag.equals("Y")) {
                        Applications.atPreference.putLong(frequencyKey, (long) 0);
                    } else {
                        frequencyCount++;
                        Applications.atPreference.putLong(frequencyKey, frequencyCount);
                    }
                }
                if (bannerListener != null) {
                    bannerListener.onAdRequest(adUnitSuffix);
                }
                // requestCounter is not changed here, so a native request that succeeds keeps the
                // parity as it was.
                if (hasTimeout) startTimeout(timeoutMillis);
            }
        } catch (Exception e) {
            if (bannerListener != null) {
                bannerListener.onAdFailedToLoad(ErrorCode.internal());
            }
            Logger.log("e", tag, "Exception : " + Log.getStackTraceString(e));
        }
    }
    
    /**
     * 네이티브 광고 리스너
     */
    private class NativeAdListener implements NativeAd.AdListener {
        
        private final Context context;
        /**
         * This field hides the adapter's listener field, so in the nested click listener and image
         * target the name "listener" means this per-request listener.
         */
        private final CustomEventBannerListener listener;
        
        public NativeAdListener(Context context, CustomEventBannerListener listener) {
            this.context = context;
            this.listener = listener;
        }
        
        /**
         * Left empty because the impression is reported in ImageLoadTarget once the main image is
         * ready.
         */
        public void onAdShown() {
        }
        
        public void onAdFailedToLoad(int code) {
            Logger.log("e", tag, "AdPie onAdFailedToLoad : " + AdPieError.getMessage(code));
            cancelTimeout();
            if (listener != null) {
                switch (code) {
                case 100:
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                    break;
                case 101:
                    listener.onAdFailedToLoad(ErrorCode.invalidRequest());
                    break;
                case 102:
                    listener.onAdFailedToLoad(ErrorCode.networkError());
                    break;
                case 103:
                    listener.onAdFailedToLoad(ErrorCode.noConnection());
                    break;
                default:
                    listener.onAdFailedToLoad(ErrorCode.internal());
                    break;
                }
            }
            // The increment makes the counter even after a native failure, so the next request
            // that has only rslotId is routed to the banner.
            requestCounter = ++requestCounter;
        }
        
        public void onAdLoaded(final NativeAdView nativeAdView) {
            // The timeout is cancelled here, before the image is fetched, so no deadline covers
            // the Glide load that follows.
            cancelTimeout();
            if (timedOut) return;
            // Inflated without a parent; the host places the layout after it receives onAdLoaded.
            RelativeLayout nativeAdLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_draviria_ad, null);
            // The whole layout is the click target, which is why the SDK's onAdClicked below is
            // left unused.
            nativeAdLayout.setOnClickListener(new ReportClickListener(nativeAdView));
            ImageView mainImage = nativeAdLayout.findViewById(ViewIds.iv_ad_image_full);
            
            // The Glide request is tied to the image view and sized by override(320). Loaded is
            // reported only from onResourceReady, and failure from onLoadFailed or onLoadCleared.
            Glide.with(mainImage).asBitmap().override(320).load(nativeAdView.getNativeAdData().getMainImageUrl()).into(new ImageLoadTarget(nativeAdLayout, nativeAdView, mainImage));
        }

        @Override
        public void onAdClicked() {
            // 클릭 리포팅은 ReportClickListener에서 처리
        }
        
        /**
         * 클릭 리포팅 리스너
         */
        private class ReportClickListener implements View.OnClickListener {
            
            private final NativeAdView nativeAdView;
            
            public ReportClickListener(NativeAdView nativeAdView) {
                this.nativeAdView = nativeAdView;
            }
            
            /**
             * The ad link opens through an ACTION_VIEW PendingIntent, with FLAG_IMMUTABLE on API
             * 23 and later, where the flag exists. Then the click tracking URLs are sent and the
             * click is reported. clicked is set only after all of these succeed, so a click that
             * throws is swallowed and can be tried again.
             */
            @Override
            public void onClick(View v) {
                if (clicked) return;
                
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeAdView.getNativeAdData().getLink()));
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getActivity(context, 503, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(context, 503, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    pendingIntent.send();
                    
                    ReportUtil.sendReport("NATIVE_CLICK_TAG", nativeAdView.getNativeAdData().getTrackingClkUrls());
                    listener.onAdClicked(adUnitSuffix, bclk, btime, icnt, ccnt);
                    clicked = true;
                } catch (Exception ignore) {
                }
            }
        }
        
        /**
         * 이미지 로딩 타겟
         */
        private class ImageLoadTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
            
            /**
             * This is the inflated native layout, not the adapter's banner field of the same name.
             */
            final View adView;
            final NativeAdView nativeAdView;
            final ImageView imageView;
            
            public ImageLoadTarget(View adView, NativeAdView nativeAdView, ImageView imageView) {
                super();
                this.adView = adView;
                this.nativeAdView = nativeAdView;
                this.imageView = imageView;
            }
            
            /**
             * Loaded is reported on every delivered bitmap. Impression tracking, onAdOpened and
             * setting the bitmap run inside the guard, so they happen only for the first image on
             * this adapter instance.
             */
            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                // A null layout cannot be handed to the host, so it is turned into noFill when a
                // listener exists.
                if (listener == null || adView == null) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                    return;
                }
                
                // The layout goes to the host before the bitmap is assigned; both happen in this
                // same callback, so the host never shows it without the image set later.
                listener.onAdLoaded(adView, adUnitSuffix, bclk, btime, icnt, ccnt);
                
                if (pauseOnHidden) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new VisibilityCheckTask(), 100);
                }
                
                if (!impressionTracked) {
                    ReportUtil.sendReport("NATIVE_IMPRESSION_TAG", nativeAdView.getNativeAdData().getTrackingImpUrls());
                    listener.onAdOpened(adUnitSuffix);
                    imageView.setImageBitmap(resource);
                    impressionTracked = true;
                    Logger.log("e", tag, "Adpie prepare1");
                }
            }
            
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onAdFailedToLoad(ErrorCode.noConnection());
                }
            }

            /**
             * Glide calls this when the target is cleared, for example when the request is
             * cancelled. Before the image is shown, that is reported the same way as a failed load.
             */
            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Once the impression was counted, clearing only resets the image and reports
                // nothing.
                imageView.setImageDrawable(placeholder);
                if (listener != null && !impressionTracked) {
                    listener.onAdFailedToLoad(ErrorCode.noConnection());
                }
            }
            
            /**
             * 가시성 체크 태스크
             */
            private class VisibilityCheckTask implements Runnable {
                /**
                 * onPause acts on the adapter's banner field, so this check does not change the
                 * visibility of the native layout itself.
                 */
                public void run() {
                    if (adView != null && AppUtil.getParentVisibility(adView) != View.VISIBLE) {
                        AdpieNativeAdapter.this.onPause();
                    }
                }
            }
        }
    }

}
