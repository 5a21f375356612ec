/*
 * Turns the ad server's JSON reply into a banner view. It picks the logo, image and landing URLs
 * and the impression and click tracking URLs, inflates the banner layout, attaches
 * IconClickListener and BannerClickListener to it, and hands the image load to ImageLoadTarget,
 * which reports the final result. The tracking URLs and flags it reads and writes live on the
 * shared MobWithAdapter, so the click and load classes see them. Any path that does not reach the
 * image load reports noFill, including a JSONException from a missing field or an empty item
 * array. A reply that arrives after the adapter's timeout has fired is dropped without a report.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import app.net.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionCallback;

class AdResponseHandler implements ConnectionCallback {
    final Context context;
    final CustomEventBannerListener listener;
    final MobWithAdapter adapter;

    AdResponseHandler(MobWithAdapter adapter, Context context, CustomEventBannerListener listener) {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void ConnectionError() {
        // Stops the pending timeout first so it cannot also report a failure for this request.
        adapter.cancelTimeout();
        
        if (listener != null) {
            listener.onAdFailedToLoad(ErrorCode.noFill());
        }
        Logger.log("e", adapter.tag, "MezzoNative ConnectionError ");
    }

    @Override
    public void UrlConnectionResult(String response, int responseCode) {
        adapter.cancelTimeout();
        // The timeout runnable has already reported networkError, so a late reply is ignored
        // rather than reported a second time.
        if (adapter.timedOut) return;
        try {
            JSONObject object = new JSONObject(response);
            Logger.log("e", adapter.tag, response + "");

            // Only code "0000" counts as a filled reply; any other code falls through to the
            // noFill report at the end.
            if (object.getString("code").equals("0000")) {
                JSONObject dataObject = object.getJSONObject("data");
                if (dataObject != null) {
                    String logoDefault = "";
                    String logoUrl = "";
                    // Protocol-relative URLs get an explicit scheme
                    if (!dataObject.getString("logoDefault").startsWith("http")) {
                        logoDefault = dataObject.getString("logoDefault").replace("//", "http://");
                    } else {
                        logoDefault = dataObject.getString("logoDefault");
                    }

                    if (!dataObject.getString("logoUrl").startsWith("http")) {
                        logoUrl = dataObject.getString("logoUrl").replace("//", "http://");
                    } else {
                        logoUrl = dataObject.getString("logoUrl");
                    }

                    Logger.log("e", adapter.tag, logoDefault + "");
                    Logger.log("e", adapter.tag, logoUrl + "");

                    JSONArray dataArray = dataObject.getJSONArray("data");
                    if (dataArray != null) {
                        // Only the first item is used; an empty array makes getJSONObject throw,
                        // which ends in noFill.
                        JSONObject itemObject = dataArray.getJSONObject(0);
                        String img_url = itemObject.getString("pImg");
                        String url_url = itemObject.getString("pUrl");

                        // Image choice order is the mobile mImg320_480 value, then custom04, then
                        // pImg, and the first non-empty value wins. getJSONObject("mobile") throws
                        // when the item has no mobile object, which ends in noFill.
                        if (itemObject.getJSONObject("mobile").has("mImg320_480") && !itemObject.getJSONObject("mobile").getString("mImg320_480").equals("")) {
                            img_url = itemObject.getJSONObject("mobile").getString("mImg320_480");
                        } else if (itemObject.has("custom04") && !itemObject.getString("custom04").equals("")) {
                            img_url = itemObject.getString("custom04");
                        }

                        // Reset on every reply so tracking URLs from an earlier ad are not fired
                        // for this one.
                        adapter.impressionTrackingUrl = "";

                        if (itemObject.has("custom08") && !itemObject.getString("custom08").equals("")) {
                            adapter.impressionTrackingUrl = itemObject.getString("custom08");
                        }

                        adapter.clickTrackingUrl = "";
                        if (itemObject.has("custom09") && !itemObject.getString("custom09").equals("")) {
                            adapter.clickTrackingUrl = itemObject.getString("custom09");
                        }

                        // Both the image URL and the landing URL are needed; otherwise the code
                        // drops through to noFill.
                        if (!img_url.isEmpty() && !url_url.isEmpty()) {
                            LayoutInflater inflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            RelativeLayout view = (RelativeLayout) inflater.inflate(LayoutRes.at_mobwith_view, null);
                            ImageView icon = view.findViewById(ViewIds.icon_logo);
                            // The logo is loaded at 22 by 22 pixels into the icon. logoDefault is
                            // what the icon shows, while logoUrl is what a tap on the icon opens.
                            RequestBuilder<Bitmap> requestBuilder = Glide
                                    .with(context)
                                    .asBitmap().override(22);
                            final String finalLogoUrl5 = logoUrl;
                            requestBuilder.load(logoDefault).into(icon);

                            icon.setOnClickListener(new IconClickListener(this, finalLogoUrl5));

                            final String finalUrl_url = url_url;
                            // A tap anywhere else on the banner goes to the landing URL.
                            view.setOnClickListener(new BannerClickListener(this, finalUrl_url));

                            ImageView iv = view.findViewById(ViewIds.iv_ad_image_full);
                            final String finalImg_url = img_url;
                            // Integer.MIN_VALUE keeps the original height
                            RequestBuilder<Bitmap> requestBuilder2 = Glide
                                    .with(iv)
                                    .asBitmap().override(320, Integer.MIN_VALUE);
                            // ImageLoadTarget reports success or failure from here on, so
                            // returning skips the noFill report below.
                            requestBuilder2.load(finalImg_url).into(new ImageLoadTarget(this, view, iv));
                            return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged and are then reported as noFill below.
            Logger.log("e", adapter.tag, Log.getStackTraceString(e));
        }
        
        if (listener != null) {
            listener.onAdFailedToLoad(ErrorCode.noFill());
        }
    }
}
