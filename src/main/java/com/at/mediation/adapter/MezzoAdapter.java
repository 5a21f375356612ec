/*
 * Turns a JSON config string into at most one ad request, after a chain of gates that each end
 * with onAdFailedToLoad: missing ids, a window within the hour, a minimum interval, a frequency
 * counter and a request cap per period. The gates keep their state in Applications.atPreference
 * under keys built from slot names plus adSlotId, except the static last request time. When all
 * gates pass, it sends the HTTP request with an ApiCallback, updates the counters, reports
 * onAdRequest and may start a timeout. The flags clicked, clickedThrough, impressionSent and
 * timedOut are package fields shared with the callback, the listeners and the image target.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;
import app.net.PlainHttpTask;

public class MezzoAdapter extends AdParser implements CustomEventBanner {

    final String logTag = MezzoAdapter.class.getSimpleName();

    private CustomEventBannerListener listener;
    private String publisherId = "";
    private String mediaId = "";
    private String sectionId = "";
    private String slotKey = "";
    private long lastSlotTime = 0;
    /**
     * The minimum gap in milliseconds between requests. It keeps its last value when a later
     * config has no "rms".
     */
    private long refreshMillis = 1000;
    /**
     * Static, so it is shared by every adapter in the process; it is used as the last request time
     * when the config has no "slot".
     */
    private static long lastRequestTime;

    private String fqSlotKey = "";
    private String fqSlot = "";
    private int fqLimit = 0;
    /**
     * Reloaded from preferences on each request that has "fqslot".
     */
    private long fqCount = 0;
    private String fqReset = "";

    private String reqSlot = "";
    private long reqLimit = 0;
    private String reqFormat = "";


    String adSlotId = "";
    boolean clicked = false;
    boolean clickedThrough = false;
    boolean impressionSent = false;
    /**
     * Set by the timeout task and read by ApiCallback to drop late replies; reset at the start of
     * each request.
     */
    boolean timedOut = false;

    private boolean hasTimeout = false;
    private long timeoutMillis = 0;

    /**
     * "Y" turns on the check within the hour; startMinute is compared with the current minute
     * multiplied by 60.
     */
    private String startMinuteFlag = "N";
    private long startMinute = 0;


    /**
     * Bound to the main looper, so the timeout task runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates a task only if the field is null, then removes any pending post of it. ApiCallback
     * calls this on both outcomes.
     */
    void cancelTimeout(){
        if( handler == null ) handler = new Handler();
        if( timeoutTask == null ){
            timeoutTask = new Runnable() {

                @Override
                public void run() {
                    timedOut = true;
                    if( listener != null ){
                        listener.onAdFailedToLoad( ErrorCode.networkError() );
                    }

                }

            };
        }
        handler.removeCallbacks( timeoutTask );
    }

    private void startTimeout(long time){
        // Cancelling first keeps at most one timeout pending for this adapter.
        cancelTimeout();
        handler.postDelayed(timeoutTask, time);
    }

    /**
     * Marks the request as timed out and reports a network error; it is posted only when "ms" was
     * parsed.
     */
    Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            timedOut = true;
            if( listener != null ){
                listener.onAdFailedToLoad( ErrorCode.networkError() );
            }

        }

    };

    @Override
    public void onDestroy() {
        clicked = false;
        clickedThrough = false;
        // ApiCallback, the listeners and the image target hold their own listener reference, so
        // clearing this field does not silence them.
        listener = null;

    }

    @Override
    public void onPause() {
        Logger.log("e", logTag, "onPause");
    }

    @Override
    public void onResume() {
        Logger.log("e", logTag, "onResume");
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String appid, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        try{
            this.listener = listener;
            JSONObject jso = null;
            try {
                // appid must be a JSON object; "p", "m" and "s" supply the three ids for the
                // request query, and an unparseable string is reported as a configuration error.
                jso = new JSONObject(appid);
                if( jso.has("p") ){
                    publisherId = jso.getString("p");
                }
                if( jso.has("m") ){
                    mediaId = jso.getString("m");
                }
                if( jso.has("s") ){
                    sectionId = jso.getString("s");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onAdFailedToLoad( ErrorCode.configration() );
                return;
            }

            try{
                if( jso.has("an") ){
                    adSlotId = jso.getString("an");
                }
            }catch(Exception e){

            }

            try {
                // Any failure in parser is ignored, and the request goes on.
                parser(jso);
            }catch(Exception e){

            }

            // All three ids are required.
            if( publisherId.equals("") || mediaId.equals("") || sectionId.equals("") ){
                listener.onAdFailedToLoad( ErrorCode.configration() );
                return;
            }


            try{
                if( jso.has("ist") ){
                    startMinuteFlag = jso.getString("ist");
                }
            }catch(Exception e){
                startMinuteFlag = "N";
            }

            try{
                if( jso.has("st") ){
                    startMinute = jso.getLong("st");
                }
            }catch(Exception e){
                startMinute = 0;
            }

            // Only serve during the first part of each hour, up to the configured second
            if( startMinuteFlag.equals("Y") ){
                try{
                    long now = System.currentTimeMillis();
                    Date date = new Date(now);
                    SimpleDateFormat sf = new SimpleDateFormat("mm");
                    long nowMinute = Long.parseLong(sf.format(date));
                    // Example: with st=1200 at minute 25, 1500 >= 1200 gives no fill; at minute
                    // 10, 600 < 1200 and the request goes on.
                    nowMinute *= 60;
                    if( nowMinute >= startMinute ){
                        if( listener != null ){
                            listener.onAdFailedToLoad( ErrorCode.noFill() );
                        }
                        return;
                    }
                }catch(Exception e){

                }
            }


            hasTimeout = false;
            timedOut = false;
            try{
                if( jso.has("ms") ) {
                    // "ms" is parsed from a string; if it is absent or unparseable, no timeout is
                    // started for this request.
                    timeoutMillis = Long.parseLong(jso.getString("ms"));
                    hasTimeout = true;
                }
            }catch(Exception e){
                hasTimeout = false;
            }

            try {
                if( jso.has("rms")){
                    refreshMillis = jso.getLong("rms");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                refreshMillis = 1000;
            }
            long now = System.currentTimeMillis();

            // With "slot", the last time is stored per slot and adSlotId in preferences, so it
            // persists across instances; without it, the static time shared by the process is
            // used.
            if( jso.has("slot")){
                slotKey = jso.getString("slot");
                slotKey += adSlotId;
                lastSlotTime = Applications.atPreference.getValue(slotKey, 0L);
            }
            else{
                lastSlotTime = lastRequestTime;
            }

            // Minimum interval between requests
            if( now - lastSlotTime < refreshMillis ){
                if( listener != null )
                    listener.onAdFailedToLoad( ErrorCode.noFill() );
                return;
            }

            // Recorded before the later gates and before sending, so a request rejected further on
            // still counts toward the interval.
            lastRequestTime = now;

            if( !slotKey.equals("")){
                Applications.atPreference.putLong(slotKey, now);
            }

            try {

                if( jso.has("fqslot") ){
                    fqSlot = jso.getString("fqslot");
                }

                if( jso.has("fqcnt") ){
                    fqLimit = jso.getInt("fqcnt");
                }

                if( jso.has("fqrvs") ){
                    fqReset = jso.getString("fqrvs");
                }

            } catch (JSONException e2) {
                e2.printStackTrace();
                fqLimit = 0;
            }

            // Frequency cap: "Y" skips the first requests, otherwise skips every request after the limit
            if( !fqSlot.equals("") ){
                // Example with "Y" and fqLimit 3: the stored counts 0, 1 and 2 each add one and
                // fail, count 3 passes and is reset to 0 after sending, so one in every four calls
                // is served. Otherwise, with fqLimit 2: the calls at 0 and 1 pass and are raised
                // after sending, the call at 2 resets to 0 and fails. With fqLimit 0 and no "Y",
                // every call fails.
                fqSlotKey = "FQ_" + fqSlot + adSlotId;
                fqCount = Applications.atPreference.getValue(fqSlotKey, (long)0);
                long tmpCount = 0;
                if( fqReset.equals("Y") ){
                    if( fqCount < fqLimit ){
                        fqCount += 1;
                        Applications.atPreference.putLong(fqSlotKey, fqCount);
                        if( listener != null )
                            listener.onAdFailedToLoad( ErrorCode.noFill() );
                        return;
                    }
                }
                else{
                    if( fqCount >= fqLimit ){
                        Applications.atPreference.putLong(fqSlotKey, tmpCount);
                        if( listener != null )
                            listener.onAdFailedToLoad( ErrorCode.noFill() );
                        return;
                    }
                }

            }

            try {

                if( jso.has("req_slot") ){
                    reqSlot = jso.getString("req_slot");
                }

                if( jso.has("req_cnt") ){
                    reqLimit = jso.getLong("req_cnt");
                }

                if( jso.has("req_format") ){
                    reqFormat = jso.getString("req_format");
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                reqSlot = "";
                reqLimit = 0;
                reqFormat = "";
            }

            // Request cap per period; the period is given by the date format
            if( !reqSlot.equals("") ) {

                try {
                    String requestSlotCountKey = "RQ_" + reqSlot + adSlotId;
                    String requestSlotDateKey = "RQD_" + reqSlot + adSlotId;

                    Date date = new Date(System.currentTimeMillis());
                    // reqFormat is a SimpleDateFormat pattern that sets the period; for example
                    // "yyyyMMdd" gives a daily cap. An invalid pattern throws and is caught below
                    // as no fill.
                    SimpleDateFormat sf = new SimpleDateFormat(reqFormat);
                    String requestDate = "R_" + sf.format(date);

                    long requestSlotCount = 0;
                    String prevSlotDate = Applications.atPreference.getValue(requestSlotDateKey, "");
                    long prevSlotCount = Applications.atPreference.getValue(requestSlotCountKey, (long) 0);

                    // A new period stores the new date and starts from 0; the same period goes on
                    // from the stored count. Example: reqLimit 5 lets counts 0 to 4 pass and the
                    // sixth call fail.
                    if( !requestDate.equals(prevSlotDate) ){
                        Applications.atPreference.putString(requestSlotDateKey, requestDate);
                    }
                    else{
                        requestSlotCount = prevSlotCount;
                    }

                    if( requestSlotCount >= reqLimit ){
                        if( listener != null )
                            listener.onAdFailedToLoad( ErrorCode.noFill() );
                        return;
                    }

                    // Counted before the request is sent.
                    Applications.atPreference.putLong(requestSlotCountKey, requestSlotCount+1);

                } catch (Exception e) {
                    if( listener != null )
                        listener.onAdFailedToLoad( ErrorCode.noFill() );
                    return;
                }



            }


            String osVersion = "";
            try{
                // The OS release is URL-encoded for the query; if encoding fails, the value stays
                // empty.
                osVersion = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            }catch(Exception e){

            }

            // The callback gets the same context and listener, and the reply is handled in
            // ApiCallback.
            PlainHttpTask httpTask = new PlainHttpTask("https://mtag.mman.kr/get_ad.mezzo/?e_version=2&a_publisher="+publisherId+"&a_media="+mediaId+"&a_section="+sectionId+"&i_response_format=json&d_used_type=api&i_rich_flag=1&d_os_index=3&d_os=Android&u_age_level=1&d_osv="+osVersion+"&d_app_ver=1.04.21&d_adid="
                    + Applications.preference.getValue("advertiseId", ""), 1, new ApiCallback(this, context, listener));
            httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

            // The frequency counter is updated only after the request has been dispatched,
            // following the rules in the example above.
            if( !fqSlot.equals("") ) {
                if (fqReset.equals("Y")) {
                    Applications.atPreference.putLong(fqSlotKey, (long) 0);
                } else {
                    Applications.atPreference.putLong(fqSlotKey, fqCount += 1);
                }
            }

            if( listener != null )
                listener.onAdRequest(adSlotId);

            // Started after dispatch; ApiCallback cancels it on either outcome.
            if( hasTimeout ){
                startTimeout( timeoutMillis );
            }

        }catch(Exception e){
            // Any other exception in this method is reported as an internal error.
            if( listener != null )
                listener.onAdFailedToLoad( ErrorCode.internal() );
        }
    }
}
