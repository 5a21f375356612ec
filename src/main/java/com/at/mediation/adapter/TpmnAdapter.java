/*
 * Acts as the banner adapter for mediation. requestBannerAd parses a JSON server parameter and
 * then applies three persisted gates in order: a minimum interval per slot, a frequency counter,
 * and a per-period request cap. Only after all three pass does it create, configure and load an
 * a_2 instance, whose events come back through BannerListener. Each gate that blocks a request
 * reports no fill and returns before any a_2 instance is made. onPause, onResume and onDestroy act
 * on the one instance held in adView.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import co.draviria.kr.util.Applications;

import app.net.Logger;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.CustomEventInterstitial;
import com.at.mediation.base.CustomEventInterstitialListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;

import io.tpmn.suezx.a_2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TpmnAdapter extends AdParser implements CustomEventBanner, CustomEventInterstitial {
    private final String tag = TpmnAdapter.class.getSimpleName();

	private a_2 adView;
    /**
     * Preference key for the last request time, built from the "slot" value plus adName. While it
     * is empty, the current time is not stored under any key.
     */
    private String slotKey = "";
    private long lastSlotTime = 0;  // 슬롯 -마지막 성공한 RequestAd 시간
    /**
     * Minimum gap in milliseconds, read from "rms". With 0, the check (now - last) < 0 lets
     * through any last time that is not in the future.
     */
    private long refreshIntervalMs = 0;
    private String fqKey = "";
    private String fqSlot = "";
    /**
     * Threshold read from "fqcnt". Its meaning depends on fqResetFlag; see the frequency gate in
     * requestBannerAd.
     */
    private int fqLimit = 0;
    /**
     * Working copy of the count stored under fqKey. It is read before the gate and written back
     * after a load is started.
     */
    private long fqCount = 0;
    private String fqResetFlag = "";
    private String reqSlot = "";
    /**
     * Maximum number of loads per period, read from "req_cnt".
     */
    private long reqLimit = 0;
    /**
     * SimpleDateFormat pattern that defines the period. Two requests share a period when the
     * pattern formats both to the same text, so "yyyyMMdd" gives one period per day.
     */
    private String reqFormat = "";
    private String publisherId = "";
    private String inventoryId = "";
    private String adName = "";
    /**
     * Taken from the "isPauseFlag" extra. When true, LoadedRunnable schedules PauseRunnable after
     * a load.
     */
    private boolean pauseFlag = false;
    /**
     * Banner height passed to the a_2 instance; it is 50 when "h" is absent.
     */
    private int height;

    /**
     * Static, so it is shared by every adapter instance in the process and is lost on restart. It
     * is the interval baseline only when the parameter has no "slot".
     */
    private static long lastRequestTime = 0;

    public TpmnAdapter() {}

    // ==== 배너 리스너용 접근자 ====
    static String getTag(TpmnAdapter adapter) {
        return adapter.tag;
    }

    /**
     * These static accessors take the adapter as an argument so the listener and runnables in this
     * package can read private fields. The values are read when each runnable runs, not when the
     * event fired.
     */
    static String getAdName(TpmnAdapter adapter) {
        return adapter.adName;
    }

    static boolean isPauseFlag(TpmnAdapter adapter) {
        return adapter.pauseFlag;
    }

    /**
     * Returns null before requestBannerAd creates an instance and after onDestroy.
     */
    static a_2 getAdView(TpmnAdapter adapter) {
        return adapter.adView;
    }

    /**
     * Removes the view from its parent ViewGroup before destroying it, then drops the reference.
     * Afterwards getAdView returns null, so a pending LoadedRunnable reports no fill and a pending
     * PauseRunnable does nothing.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            if(adView!= null
                    && adView.getParent() != null
                    && (adView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Also called by PauseRunnable after a load whose view parent is not visible. It does nothing
     * when there is no view.
     */
    @Override
    public void onPause() {

        Logger.log("e", tag, "onPause");
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    /**
     * Does nothing when there is no view, and it does not check visibility itself.
     */
    @Override
    public void onResume() {

        Logger.log("e", tag, "onResume");
        if (this.adView != null) {
            this.adView.resume();
        }
    }


    // ============ 배너광고 요청 ============
    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener customEventBannerListener,
			String serverParameter, AdSize adSize, MediationAdRequest adRequest, Bundle customEventExtra) {
        // Anything thrown past the inner catches, for example by the preference store or the a_2
        // setup calls, ends in the outer catch, which reports an internal error and logs the stack
        // trace.
        try {
            // ====== 코드와 ServerParameter 파싱 ======
            JSONObject serverData;
            try {
                // Invalid JSON, or an "h" value that cannot be read as an int, leaves through the
                // JSONException catch as a configuration error.
                serverData = new JSONObject(serverParameter);

                if (serverData.has("pi"))
                    publisherId = serverData.getString("pi");

                if (serverData.has("ii"))
                    inventoryId = serverData.getString("ii");

                if (serverData.has("h"))     // Slot Height
                    height = serverData.getInt("h");
                else
                    height = 50;

                // Failures while reading "an" or inside parser are swallowed, so adName keeps its
                // earlier value and the request goes on.
                try {
                    if (serverData.has("an"))  // Ad Network Name
                        adName = serverData.getString("an");

                    parser(serverData);
                } catch (Exception ignored) { }
            } catch (JSONException je) {
                je.printStackTrace();
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            }

            // The fields persist on the instance and are set only when their keys are present, so
            // values from an earlier call also pass this check.
            if (!publisherId.equals("") && !inventoryId.equals("")) {   // ID 확인

                try {
                    // A null extras Bundle throws here and is caught, which leaves pauseFlag
                    // false.
                    if (customEventExtra.containsKey("isPauseFlag")) {
                        pauseFlag = customEventExtra.getBoolean("isPauseFlag");
                    }
                } catch (Exception ignored) {
                    pauseFlag = false;
                }

                // ==== 최소 요청 간격 =====
                try {
                    if (serverData.has("rms")) {
                        refreshIntervalMs = serverData.getLong("rms");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshIntervalMs = 0;
                }

                long currentTime = System.currentTimeMillis();
                // With "slot", the last time comes from the preference store under slot plus
                // adName, so it survives restarts and is kept per slot. Without it, the
                // process-wide static time is used. Example: with rms 30000 and a last request
                // 10000 ms ago, 10000 < 30000, so the request gets no fill.
                if (serverData.has("slot")) {
                    slotKey = serverData.getString("slot") + adName;
                    lastSlotTime = Applications.atPreference.getValue(slotKey, 0L);
                } else {
                    lastSlotTime = lastRequestTime;
                }

                if ((currentTime - lastSlotTime) < refreshIntervalMs) {
                    if (customEventBannerListener != null)
                        customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());

                    return;
                }

                // The time is recorded before the later gates and the load. A request that the
                // frequency gate or the cap then blocks, or one that gets no fill, still starts a
                // new interval.
                lastRequestTime = currentTime;

                if (!slotKey.equals("")) {
                    Applications.atPreference.putLong(slotKey, currentTime);
                }

                // ==== 빈도 카운트 =====
                try {
                    if (serverData.has("fqslot"))
                        fqSlot = serverData.getString("fqslot");

                    if (serverData.has("fqcnt"))
                        fqLimit = serverData.getInt("fqcnt");

                    if (serverData.has("fqrvs"))
                        fqResetFlag = serverData.getString("fqrvs");
                } catch (JSONException e) {
                    e.printStackTrace();
                    fqLimit = 0;
                }

                // With fqrvs "Y", a request is skipped while the count is below fqcnt, each skip
                // adds one, and a started load resets the count to 0; with fqcnt 2 the cycle is
                // skip, skip, load. Otherwise each load adds one, and the first request at or past
                // fqcnt resets the count to 0 and is skipped; with fqcnt 2 the cycle is load,
                // load, skip. In that second form a limit of 0 skips every request.
                if (!fqSlot.equals("")) {
                    fqKey = "FQ_" + fqSlot + adName;
                    fqCount = Applications.atPreference.getValue(fqKey, 0L);    // 현재 카운트 개수
                    if (fqResetFlag.equals("Y")) {
                        if (fqCount < fqLimit) {        // 기준치 미만이면 카운트만 올리고 건너뜀
                            Applications.atPreference.putLong(fqKey, ++fqCount);
                            if (customEventBannerListener != null)
                                customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                            return;
                        }
                    } else {
                        if (fqCount >= fqLimit) {       // 기준치에 도달하면 카운트 초기화 후 건너뜀
                            Applications.atPreference.putLong(fqKey, 0);
                            if (customEventBannerListener != null)
                                customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                            return;
                        }
                    }
                }

                // ==== 광고 요청 횟수 제한 ====
                try {
                    if (serverData.has("req_slot"))
                        reqSlot = serverData.getString("req_slot");

                    if (serverData.has("req_cnt"))
                        reqLimit = serverData.getLong("req_cnt");

                    if (serverData.has("req_format"))
                        reqFormat = serverData.getString("req_format");
                } catch (JSONException e) {
                    e.printStackTrace();
                    reqSlot = "";
                    reqLimit = 0;
                    reqFormat = "";
                }

                // The cap counts loads per period. The text stored under the RQD_ key is compared
                // with the current time formatted by reqFormat, and a change stores the new text
                // and restarts the count from 0. Example: with "yyyyMMdd" and req_cnt 3, the
                // counts go 0→1, 1→2, 2→3, and the fourth request that day gets no fill.
                if (!reqSlot.equals("")) {
                    try {
                        String limitKey = "RQ_" + reqSlot + adName;
                        String dateKey = "RQD_" + reqSlot + adName;
                        Date dt = new Date(System.currentTimeMillis());
                        // A pattern that SimpleDateFormat rejects throws here. The catch below
                        // turns that into no fill, so every request for that slot is refused.
                        String currentDt = "R_" + new SimpleDateFormat(reqFormat).format(dt);

                        String cacheDate = Applications.atPreference.getValue(dateKey, "");
                        long limitCount = Applications.atPreference.getValue(limitKey, 0L);
                        if (!currentDt.equals(cacheDate)) {
                            cacheDate = currentDt;
                            Applications.atPreference.putString(dateKey, cacheDate);
                            limitCount = 0;
                        }

                        if (limitCount >= reqLimit) {
                            if (customEventBannerListener != null) {
                                customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                            }
                            return;
                        } else {
                            limitCount++;
                            Applications.atPreference.putLong(limitKey, limitCount);
                        }
                    } catch (Exception ignored) {
                        if (customEventBannerListener != null) {
                            customEventBannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }

                Logger.log("e", tag, "pubid : " + publisherId + ", ii : " + inventoryId + ", height : " + height);
                // The banner listener is set before loadAd, so load events reach BannerListener.
                // Cache and auto refresh are switched off through their setters.
                adView = new a_2(context);
                adView.setPublisherId(publisherId);
                adView.setInventoryId(inventoryId);
				adView.setBannerListener(new BannerListener(this, customEventBannerListener));
                adView.setAdHeight(height);
                adView.setUseCache(false);
                adView.setAutoRefresh(false);
                adView.loadAd();

                // Completes the frequency cycle once a load has started: the "Y" form resets the
                // count to 0 and the other form adds one.
                if (!fqSlot.equals("")) {
                    if (fqResetFlag.equals("Y")) {
                        Applications.atPreference.putLong(fqKey, 0);
                    } else {
                        Applications.atPreference.putLong(fqKey, ++fqCount);
                    }
                }

                // Reports only that a load was started. The outcome arrives later through
                // BannerListener on the main looper.
                if (customEventBannerListener != null) {
                    customEventBannerListener.onAdRequest(adName);
                }
            } else {
                // A missing "pi" or "ii" is reported as a configuration error, the same code that
                // unparseable JSON gets.
                customEventBannerListener.onAdFailedToLoad(ErrorCode.configration());
                return;
            } // End of if-else
        } catch (Exception e) {
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(ErrorCode.internal());
            }
            Logger.log("e", tag, "Exception : " + Log.getStackTraceString(e));
        } // End of try-catch
    }

	// ====== 전면광고 요청 ======
	@Override
	public void requestInterstitialAd(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest adRequest, Bundle customEventExtra) {

    }

	@Override
	public void showInterstitial() {

	}
}
