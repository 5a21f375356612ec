/*
 * Serves a banner ad as a locally built HTML page in a WebView, after first checking whether this
 * request may be shown. requestBannerAd parses a JSON server parameter and applies three checks in
 * order: a per-slot refresh interval, a frequency counter and a per-period request cap. It answers
 * noFill through the listener as soon as one check refuses. The counters and timestamps are kept
 * through Applications.atPreference, keyed by slot name plus ad unit id. When every check passes,
 * it inflates a layout, opens http/https link taps outside the app, loads a linked image and
 * reports load to the listener; onPause, onResume and onDestroy forward the host lifecycle to the
 * WebView.
 */
package com.at.mediation.adapter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppUtil;
import app.net.Logger;

public class CoupangAdapter extends AdParser implements CustomEventBanner {

    private final String logTag = CoupangAdapter.class.getSimpleName();
    /**
     * Root view inflated by requestBannerAd and handed to the listener as the ad; onDestroy
     * detaches it from its parent and drops it.
     */
    private View adContainer;
    private WebView webView;
    /**
     * Banner height in dp, taken from "h" or defaulting to 50, and converted to pixels when the
     * layout params are built.
     */
    private int height;
    private String slotKey = "";
    private long lastSlotTime = 0;
    /**
     * Minimum gap in milliseconds between requests that get past the interval check; with 0 the
     * check passes unless the clock has moved backwards.
     */
    private long refreshMillis = 0L;
    private String frequencyKey = "";
    private String frequencySlot = "";
    private int frequencyCap = 0;
    private long frequencyCount = 0;
    /**
     * When "Y", requests are refused until the stored count reaches frequencyCap; any other value
     * refuses once the count reaches the cap.
     */
    private String frequencyReset = "";
    private String requestSlot = "";
    private long requestCap = 0;
    private String requestDateFormat = "";
    /**
     * Makes onAdLoaded fire at most once per adapter instance, even if requestBannerAd is called
     * again.
     */
    private boolean adLoaded = false;
    /**
     * Makes onAdClicked fire at most once per instance, however many links are tapped.
     */
    private boolean clicked = false;

    private String adType = "";
    private String adUnitId = "";

    /**
     * Stops and destroys the WebView before dropping the reference, then removes the container
     * from its parent so the host layout no longer holds it; any exception is logged rather than
     * thrown.
     */
    @Override
    public void onDestroy() {

        try {
            if(webView != null) {
                webView.stopLoading();
                webView.onPause();
                webView.destroy();
                webView = null;
            }

            if(adContainer != null) {
                if(adContainer != null && adContainer.getParent() != null) {
                    if(adContainer.getParent() instanceof ViewGroup)
                        ((ViewGroup)adContainer.getParent()).removeView(adContainer);
                }

                adContainer = null;
            }
        } catch (Exception e) {
            Logger.log("e", logTag, "WVNativeAd " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPause() {

        if(webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {

        if(webView != null) {
            webView.onResume();
        }
    }

    /**
     * Shared by every instance in the process and never persisted; it is the last-shown time for
     * requests whose parameter has no "slot", so such requests share one refresh clock that
     * restarts with the process.
     */
    private static long lastRequestTime;

    /**
     * A JSONException from required fields such as "slot" reports a configuration error; any other
     * exception reaches the outer catch, which shows the default banner instead.
     */
    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener bannerListener, String serverParameter, AdSize size, MediationAdRequest adRequest, Bundle customEventExtras) {

        try {
            try {
                /// 파싱
                JSONObject param = new JSONObject(serverParameter);
                if(param.has("type")) {
                    adType = param.getString("type");
                }
                if(param.has("h")) {
                    height = param.getInt("h");
                } else {
                    height = 50;
                }

                // Errors from "an" or parser are swallowed so that a bad optional field does not
                // abort the request.
                try{
                    if(param.has("an")) adUnitId = param.getString("an");
                    parser(param);
                }catch(Exception e){}


                // 리프레시 시간 얻기
                try {
                    if (param.has("rms")) {
                        refreshMillis = param.getLong("rms");
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    // A malformed "rms" sets the interval to 0, which turns the refresh check off.
                    refreshMillis = 0;
                }



                long nowTimeStamp = System.currentTimeMillis();

                // SLOT 얻기
                if(!param.has("slot")) {
                    // Without a slot, the interval check uses the static time shared by all
                    // instances.
                    lastSlotTime = lastRequestTime;
                }
                else {
                    // The key joins the slot and the ad unit id, e.g. slot "top" and unit "123"
                    // give "top123", so each unit keeps its own timestamp per slot.
                    slotKey = param.getString("slot") + adUnitId;

                    // get last request time
                    lastSlotTime = Applications.atPreference.getValue(slotKey, 0L);
                }


                /************************************************************************************/
                /* RMS/SLOT 로직 **************************************************************************/
                if((nowTimeStamp - lastSlotTime) >= refreshMillis) {
                    lastRequestTime = nowTimeStamp;

                    // 업데이트 시간 저장
                    if(!slotKey.equals("")) {
                        Applications.atPreference.putLong(slotKey, nowTimeStamp);
                    }
                } else {
                    if(bannerListener != null) {
                        bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                    }

                    return;
                }



                /*
                 * 프리퀀시 얻기
                 * */
                try {
                    if(param.has("fqslot")) {
                        frequencySlot = param.getString("fqslot");
                    }
                    if(param.has("fqcnt")) {
                        frequencyCap = param.getInt("fqcnt");
                    }
                    if(param.has("fqrvs")) {
                        frequencyReset = param.getString("fqrvs");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    frequencyCap = 0;
                }
                // The frequency check runs only when "fqslot" was supplied; the count lives under
                // "FQ_" + slot + unit id.
                if(!frequencySlot.equals("")) {

                    // 프리퀀시 카운트 얻기
                    String key = "FQ_" + frequencySlot + adUnitId;
                    frequencyKey = key;
                    frequencyCount = Applications.atPreference.getValue(key, 0L);

                    // Example with cap 3 in "Y" mode: stored counts 0, 1 and 2 are each raised by
                    // one and refused. At 3 the request passes, and the count is set back to 0
                    // after loading, so one request in four is shown. With cap 0 this mode never
                    // refuses.
                    if (frequencyReset.equals("Y")) {
                        if (frequencyCount < frequencyCap) {
                            Applications.atPreference.putLong(frequencyKey, ++frequencyCount);

                            if (bannerListener != null) {
                                bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                            }

                            return;
                        }

                    } else if (frequencyCount >= frequencyCap) {
                        Applications.atPreference.putLong(key, 0);

                        if (bannerListener != null) {
                            bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }

                        return;
                    }
                }




                /*
                 * 리퀘스트 얻기
                 * */
                try {
                    if(param.has("req_slot")) {
                        requestSlot = param.getString("req_slot");
                    }
                    if(param.has("req_cnt")) {
                        requestCap = param.getLong("req_cnt");
                    }
                    if(param.has("req_format")) {
                        requestDateFormat = param.getString("req_format");
                    }

                } catch (JSONException e){
                    e.printStackTrace();
                    requestSlot = "";
                    requestCap = 0;
                    requestDateFormat = "";
                }

                // The request cap counts requests per period, where the period is whatever the
                // "req_format" date pattern distinguishes. For example, "yyyyMMdd" starts a new
                // count at the first request of each day.
                if(!requestSlot.equals("")) {
                    try {
                        String cntKey = "RQ_" + requestSlot + adUnitId;
                        String dateKey = "RQD_" + requestSlot + adUnitId;
                        long currentDateStamp = System.currentTimeMillis();
                        Date nowDate = new Date(currentDateStamp);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(requestDateFormat);
                        String nowDateStr = "R_" + simpleDateFormat.format(nowDate);


                        String latestDateKey = Applications.atPreference.getValue(dateKey, "");


                        Long todayCount = Applications.atPreference.getValue(cntKey, 0L);

                        // A change in the formatted date treats the count as 0 and records the new
                        // date; the stored count itself is only overwritten by the increment
                        // below.
                        if (!nowDateStr.equals(latestDateKey)) {
                            Applications.atPreference.putString(dateKey, nowDateStr);

                            todayCount = 0L;
                        }

                        // With a count at or above the cap, or a cap of 0, the request is refused
                        // without counting it; an invalid date pattern throws inside this try and
                        // also ends in noFill.
                        if (todayCount >= requestCap) {
                            if (bannerListener != null) {
                                bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                            }
                            return;
                        }

                        // The count is raised before the ad is built, so a request that later
                        // falls back to the default banner still counts.
                        Applications.atPreference.putLong(cntKey, ++todayCount);
                    } catch (Exception e){
                        if (bannerListener != null) {
                            bannerListener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                }


                // The inflated root becomes adContainer and the WebView is looked up inside it;
                // both get the same full-width params of the converted height.
                webView = (WebView) (adContainer = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_cp_default, null)).findViewById(ViewIds.cp_webview);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(height));
                adContainer.setLayoutParams(lp);
                webView.setLayoutParams(lp);
                webView.setBackgroundColor(0x01000000);

                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(true);

                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);



                /// WebViewClient
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Logger.log("e", "onPageFinished", "onPageFinished");
                        super.onPageFinished(view, url);
                    }

                    @TargetApi(24)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        Uri uri = request.getUrl();

                        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                PendingIntent pi;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    pi = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    pi = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }

                                pi.send();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The click is reported even when sending the intent failed, since the
                            // failure is only printed.
                            if(bannerListener != null && !clicked) {
                                bannerListener.onAdClicked(adUnitId, bclk, btime, icnt, ccnt);
                                clicked = true;
                            }

                            return true;
                        }

                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        Uri mUri = Uri.parse(url);

                        if (mUri.getScheme().equals("http") || mUri.getScheme().equals("https")) {
                            try {
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(mUri);
                                PendingIntent pi;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    pi = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    pi = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }
                                pi.send();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(bannerListener != null && !clicked) {
                                bannerListener.onAdClicked(adUnitId, bclk, btime, icnt, ccnt);
                                clicked = true;
                            }

                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                });
                webView.setWebChromeClient(new WebChromeClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setBlockNetworkLoads(false);
                webView.getSettings().setDefaultTextEncodingName("utf-8");

                // Remote debugging of the page is switched on only when the app is built
                // debuggable.
                WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

                StringBuilder sb = new StringBuilder();

                // The link target comes from the "tcad_l" preference, with the same fallback used
                // when it is null or empty.
                String cpUrl = Applications.preference.getValue("tcad_l", "https://coupa.ng/b3UaLj");
                if(cpUrl == null || cpUrl.equals("")) cpUrl = "https://coupa.ng/b3UaLj";
                String img = "";
                // The image asset depends on "type"; any other type leaves src empty.
                if(adType.equals("l")) {
                    img = "file:///android_asset/cp_l.jpg";
                } else if(adType.equals("m")) {
                    img = "file:///android_asset/cp_m.jpg";
                } else if(adType.equals("b")) {
                    img = "file:///android_asset/cp_b.jpg";
                }
                // The page is the top and bottom string resources wrapped around a centered,
                // full-height image inside a link, so tapping the image goes through
                // shouldOverrideUrlLoading.
                sb.append(context.getResources().getString(StringIds.tc_ad_top))
                        .append("<a href=\"" + cpUrl + "\"><center><img src=\"" + img + "\" style=\"height:100%;margin:0 auto;\"></center></a>")
                        .append(context.getResources().getString(StringIds.tc_ad_bottom))
                ;
                // The asset folder is used as the base URL so that page content can refer to
                // bundled assets.
                webView.loadDataWithBaseURL("file:///android_asset/", sb.toString(),"text/html", "utf-8", null);

                // Frequency
                if(!frequencySlot.equals("")) {
                    if(frequencyReset.equals("Y")) {
                        Applications.atPreference.putLong(frequencyKey, 0L);
                    } else {
                        Applications.atPreference.putLong(frequencyKey, ++frequencyCount);
                    }
                }

                if(bannerListener != null) {
                    bannerListener.onAdRequest(adUnitId);
                }

                // Load and open are reported right after loadDataWithBaseURL is queued, without
                // waiting for onPageFinished.
                if(bannerListener != null && !adLoaded) {
                    Logger.log("e", logTag, "WVNativeAd onNativeAdLoaded");
                    adLoaded = true;

                    bannerListener.onAdLoaded(adContainer, adUnitId, bclk, btime, icnt, ccnt);
                    bannerListener.onAdOpened(adUnitId);
                }
            } catch(JSONException ex) {
                ex.printStackTrace();
                // A malformed or missing required JSON field is reported as a configuration error
                // instead of noFill.
                bannerListener.onAdFailedToLoad(ErrorCode.configration());
            }
        } catch(Exception ex) {
            // fall back to the default banner
            adContainer = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_draviria_default, null);
            // The default layout is reported as a loaded ad, so the listener still gets a view.
            // The frequency count below is updated as on the success path, but onAdRequest comes
            // after onAdLoaded here and no onAdOpened follows.
            if(bannerListener != null && !adLoaded) {
                Logger.log("e", logTag, "WVNativeAd onNativeAdLoaded");
                adLoaded = true;

                bannerListener.onAdLoaded(adContainer, adUnitId, bclk, btime, icnt, ccnt);
            }

            // Frequency
            if(!frequencySlot.equals("")) {
                if(frequencyReset.equals("Y")) {
                    Applications.atPreference.putLong(frequencyKey, 0L);
                } else {
                    Applications.atPreference.putLong(frequencyKey, ++frequencyCount);
                }
            }

            if(bannerListener != null) {
                bannerListener.onAdRequest(adUnitId);
            }
        }
    }
}
