/*
 * Handles the ad server's reply for one banner request: it parses the first ad out of the JSON,
 * builds the banner view and hands the image load to an ImageTarget, or reports no fill. Both
 * callbacks cancel the adapter's pending timeout first, and the result path also drops the reply
 * once the timeout has fired. The click listeners and the image target keep a reference to this
 * object to reach the adapter's shared flags, the context and the listener.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.bumptech.glide.Glide;

import app.net.Logger;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionCallback;

class ApiCallback implements ConnectionCallback {

    /**
     * The click listeners and ImageTarget read and set the adapter's click and impression flags
     * through this reference.
     */
    final MezzoAdapter adapter;
    final CustomEventBannerListener listener;
    final Context context;

    ApiCallback(MezzoAdapter adapter, Context context, CustomEventBannerListener listener){
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void ConnectionError() {
        // Cancelling before reporting keeps the timeout task from reporting a second failure for
        // the same request.
        adapter.cancelTimeout();
        if( listener != null )
            listener.onAdFailedToLoad( ErrorCode.noFill() );
        Logger.log("e",adapter.logTag, "MezzoNative ConnectionError ");

    }

    @Override
    public void UrlConnectionResult(String json, int responseCode) {
        adapter.cancelTimeout();
        // When the timeout task has already run, it has reported the failure, so a late reply is
        // ignored to avoid giving the listener two outcomes.
        if (adapter.timedOut) return;
        JSONObject jsoResult = null;
        try {
            jsoResult = new JSONObject(json);
            // getJSONObject, getString and getJSONArray throw JSONException on a missing key, so
            // any absent field ends in the catch below and is reported as no fill.
            JSONObject jsoInfo = jsoResult.getJSONObject("adsinfo");
            if (jsoInfo != null) {
                String errorCode = jsoInfo.getString("error_code");
                String adType = jsoInfo.getString("ad_type");
                // Only an error code of exactly "0" together with an ad type other than "4" goes
                // on; every other combination falls through to break_f.
                if (errorCode != null && !errorCode.isEmpty() && errorCode.equals("0")) {
                    if (adType != null && !adType.equals("4")) {
                        JSONArray jsoArray = jsoInfo.getJSONArray("ad");
                        if (jsoArray != null) {
                            // Only the first ad of the array is used, and an empty array throws,
                            // which is also reported as no fill.
                            JSONObject jsoAd = jsoArray.getJSONObject(0);
                            String image = jsoAd.getString("img_path");
                            String clickUrl = jsoAd.getString("click_api");
                            String impressionUrl = jsoAd.getString("impression_api");
                            // All three strings must be non-empty; if any is empty the ad is
                            // reported as no fill.
                            if( !image.isEmpty() && !clickUrl.isEmpty() && !impressionUrl.isEmpty() ) {

                                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // The view is inflated without a parent; it reaches the listener
                                // only later, when ImageTarget calls onAdLoaded.
                                RelativeLayout bannerView = (RelativeLayout) inflater.inflate(LayoutRes.at_mezzo_view, null);

                                View bannerArea = bannerView.findViewById(ViewIds.icon_mezzo);
                                bannerArea.setVisibility(View.VISIBLE);

                                // The inner area gets its own listener and opens the fixed page,
                                // while taps on the rest of the banner go to the ad's click URL.
                                bannerArea.setOnClickListener(new ClickOpenListener(this));

                                bannerView.setOnClickListener(new ClickThroughListener(this, clickUrl));
                                ImageView imageView = bannerView.findViewById(ViewIds.iv_ad_image_full);

                                // The image is loaded as a bitmap with an override of 320. Success
                                // or failure is reported asynchronously by ImageTarget, so this
                                // method returns without notifying the listener.
                                Glide.with(imageView).asBitmap().override(320).load(image).into(new ImageTarget(this, bannerView, impressionUrl, imageView));
                                return;
                            }
                        }
                    }
                }
            }
            // Reached whenever one of the nested checks above fails.
            break_f();
        } catch (JSONException e) {
            Logger.log("e",adapter.logTag, Log.getStackTraceString(e) );
            break_f();
        }

    }

    /**
     * Reports no fill and does nothing when there is no listener.
     */
    void break_f() {
        if (listener != null)
            listener.onAdFailedToLoad(ErrorCode.noFill());
    }
}
