/*
 * Turns the ad server's JSON reply into a banner view. It chooses the owner's adType and image
 * URL, inflates the banner layout, fills in texts and logo, and starts the image load whose
 * outcome BitmapImageTarget reports. Both callbacks first cancel the owner's pending timeout. A
 * reply that arrives after the timeout fired is dropped, because the timeout task has already
 * reported a failure. Any path that does not reach the image load, including a JSONException from
 * a missing required key, ends with a single noFill report.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.bumptech.glide.Glide;

import app.resources2.ViewIds;
import app.resources2.LayoutRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionCallback;

import app.net.Logger;
import app.net.AppUtil;

class ConnectionResponseListener implements ConnectionCallback {
    /**
     * Adapter whose package-private fields (adType, secondaryUrl, tertiaryUrl, timedOut and the
     * click flags) this class, BitmapImageTarget and the click listeners read and write.
     */
    final MobWithBannerAdapter owner;
    final Context context;
    /**
     * Captured when the request was made; clearing the adapter's own listener in onDestroy does
     * not clear this copy, so every use here checks for null instead.
     */
    final CustomEventBannerListener listener;

    ConnectionResponseListener(MobWithBannerAdapter adapter, Context context, CustomEventBannerListener customEventBannerListener) {
        this.owner = adapter;
        this.context = context;
        this.listener = customEventBannerListener;
    }

    @Override
    public void ConnectionError() {
        // Cancelling first keeps a pending timeout from reporting a second failure after this one.
        MobWithBannerAdapter.cancelTimeout(owner);
        if (listener != null) {
            listener.onAdFailedToLoad(ErrorCode.noFill());
        }
        Logger.log("e", MobWithBannerAdapter.getTag(owner), "MezzoNative ConnectionError ");
    }

    @Override
    public void UrlConnectionResult(String resultJson, int demand) {
        // Empty defaults make an absent optional field look the same as an empty one in the checks
        // below.
        String imgUrl = "";
        String clickUrl = "";
        String productCode = "";
        String productName = "";
        String productPrice = "";
        String adTitle = "";
        String adContent = "";
        String adAddDesc = "";

        String logoDefault = "";
        String logoUrl = "";
        MobWithBannerAdapter.cancelTimeout(owner);
        // timedOut is set only by the adapter's timeout task, which has already called
        // onAdFailedToLoad, so returning here avoids a second report.
        if (owner.timedOut) return;
        JSONObject data = null;
        JSONObject json = null;
        try {
            json = new JSONObject(resultJson);
            Logger.log("e", MobWithBannerAdapter.getTag(owner), resultJson + "");
            // Only result code "0000" goes on; any other code falls through to the noFill at the
            // end.
            if (json.getString("code").equals("0000")) {
                JSONObject json2 = json.getJSONObject("data");

                // org.json's getJSONObject and getJSONArray throw JSONException for a missing key,
                // so a missing "data" ends in the catch below rather than at these checks.
                if (json2 != null) {
                    if(!json2.getString("logoDefault").startsWith("http")){
                        logoDefault = json2.getString("logoDefault").replace("//", "http://");
                    }else{
                        logoDefault = json2.getString("logoDefault");
                    }
                    if(!json2.getString("logoUrl").startsWith("http")){
                        logoUrl = json2.getString("logoUrl").replace("//", "http://");
                    }else{
                        logoUrl = json2.getString("logoUrl");
                    }
                    Logger.log("e", MobWithBannerAdapter.getTag(owner), logoDefault + "");
                    Logger.log("e", MobWithBannerAdapter.getTag(owner), logoUrl + "");
                    JSONArray jsonArray = json2.getJSONArray("data");
                    if (jsonArray != null) {
                        // Only the first entry is used. pImg and pUrl are required; the other
                        // product and ad texts are optional.
                        data = jsonArray.getJSONObject(0);
                        imgUrl = data.getString("pImg");
                        clickUrl = data.getString("pUrl");
                        if(data.has("pCode")){
                            productCode = data.getString("pCode");
                        }
                        if(data.has("pNm")){
                            productName = data.getString("pNm");
                        }
                        if(data.has("pPrice")){
                            productPrice = data.getString("pPrice");
                        }
                        if(data.has("aTitle")){
                            adTitle = data.getString("aTitle");
                        }
                        if(data.has("desc")){
                            adContent = data.getString("desc");
                        }
                        if(data.has("aDesc3")){
                            adAddDesc = data.getString("aDesc3");
                        }
                        // A non-empty pCode means "product". Otherwise a non-empty pNm means
                        // "banner" or "nonproduct", chosen by height and by which mobile images
                        // exist. With neither, the type is "banner". Example: height 100, pCode
                        // "", pNm "X" and mobile.mImg320_100 "u" give "banner" with imgUrl "u".
                        if(!productCode.equals("")){
                            owner.adType = "product";
                        }else if(!productName.equals("")){
                            // This branch reads "mobile" without a has() check, so a missing
                            // mobile object raises JSONException and the reply ends as noFill.
                            if(MobWithBannerAdapter.getHeight(owner) == 100){
                                if(data.getJSONObject("mobile").has("mImg320_100") && !data.getJSONObject("mobile").getString("mImg320_100").equals("")){
                                    owner.adType = "banner";
                                    imgUrl = data.getJSONObject("mobile").getString("mImg320_100");
                                }else {
                                    // A 300x250 image also turns the ad into "banner". If both
                                    // mobile images are empty, the type stays "nonproduct" and
                                    // pImg is shown.
                                    owner.adType = "nonproduct";
                                    if (data.getJSONObject("mobile").has("mImg300_250") && !data.getJSONObject("mobile").getString("mImg300_250").equals("")) {
                                        owner.adType = "banner";
                                        imgUrl = data.getJSONObject("mobile").getString("mImg300_250");
                                    }
                                }
                            }else {
                                // For other heights the image is chosen in this order:
                                // aLogoDefault, then mobile.mImg300_250, then pImg.
                                owner.adType = "nonproduct";
                                if (data.has("aLogoDefault") && !data.getString("aLogoDefault").equals("")){
                                    imgUrl = data.getString("aLogoDefault");
                                }else if (data.getJSONObject("mobile").has("mImg300_250") && !data.getJSONObject("mobile").getString("mImg300_250").equals("")) {
                                    imgUrl = data.getJSONObject("mobile").getString("mImg300_250");
                                }
                            }
                        }else{
                            // Here "mobile" is checked with has(), so it is optional. At height
                            // 100 the 320x100 image replaces pImg only when it is present and
                            // non-empty.
                            owner.adType = "banner";
                            if(MobWithBannerAdapter.getHeight(owner) == 100) {
                                if (data.has("mobile") && data.getJSONObject("mobile").has("mImg320_100") && !data.getJSONObject("mobile").getString("mImg320_100").equals("")) {
                                    imgUrl = data.getJSONObject("mobile").getString("mImg320_100");
                                }
                            }
                        }
                        // Both tracking URLs are reset on every reply, so a previous reply's URLs
                        // are never reused. BitmapImageTarget reads secondaryUrl on load, and
                        // ProductClickListener reads tertiaryUrl on click.
                        owner.secondaryUrl = "";
                        if(data.has("custom08") && !data.getString("custom08").equals("")){
                            owner.secondaryUrl = data.getString("custom08");
                        }
                        owner.tertiaryUrl = "";
                        if(data.has("custom09") && !data.getString("custom09").equals("")) {
                            owner.tertiaryUrl = data.getString("custom09");
                        }

                        // The view is built only when both the image and the click URL are
                        // present; otherwise the reply ends as noFill.
                        if (!imgUrl.isEmpty() && !clickUrl.isEmpty()) {
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // The layout is inflated without a parent, so its views may have no
                            // layout params yet. The sizing branches below handle that null.
                            RelativeLayout rootView = (RelativeLayout) inflater.inflate(LayoutRes.at_mobwith_banner_view, null);
                            RelativeLayout backView = rootView.findViewById(ViewIds.layer_back);
                            RelativeLayout logoLayer1 = rootView.findViewById(ViewIds.layer_icon);
                            ImageView logoImage1 = rootView.findViewById(ViewIds.icon_logo);
                            ImageView logoImage2 = rootView.findViewById(ViewIds.icon_logo2);
                            LinearLayout productLayer = rootView.findViewById(ViewIds.layer_product);
                            RelativeLayout productLayer2 = rootView.findViewById(ViewIds.layer_product2);
                            ImageView adFullImage = rootView.findViewById(ViewIds.iv_ad_image_full);
                            ImageView adImage = rootView.findViewById(ViewIds.iv_ad_image);
                            ImageView adImage2 = rootView.findViewById(ViewIds.iv_ad_image2);
                            TextView productNameView = rootView.findViewById(ViewIds.tv_product);
                            TextView productNameView2 = rootView.findViewById(ViewIds.tv_product2);
                            TextView productPriceView = rootView.findViewById(ViewIds.tv_price);
                            TextView productPriceView2 = rootView.findViewById(ViewIds.tv_price2);
                            // The image view whose lifecycle the ad image request is bound to
                            ImageView targetImage;

                            // A banner shows only the full-size image. The back view is set to 320
                            // dp by the ad height, converted with the system density. Example:
                            // height 100 at density 2.0 gives 640 x 200 px.
                            if(owner.adType.equals("banner")){
                                productLayer.setVisibility(View.GONE);
                                productLayer2.setVisibility(View.GONE);
                                adFullImage.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backView.getLayoutParams();
                                if (params != null) {
                                    params.height = MobWithBannerAdapter.convertDpToPx(owner, MobWithBannerAdapter.getHeight(owner));
                                    params.width = MobWithBannerAdapter.convertDpToPx(owner, 320);
                                }else{
                                    params = new RelativeLayout.LayoutParams(MobWithBannerAdapter.convertDpToPx(owner, 320),  MobWithBannerAdapter.convertDpToPx(owner, MobWithBannerAdapter.getHeight(owner)));
                                }
                                backView.setLayoutParams(params);
                                targetImage = adFullImage;
                            }else {
                                // Non-banner layouts use width -1, which is MATCH_PARENT, and keep
                                // the ad's height.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backView.getLayoutParams();
                                if (params != null) {
                                    params.height = MobWithBannerAdapter.convertDpToPx(owner, MobWithBannerAdapter.getHeight(owner));
                                    params.width = -1;
                                }else{
                                    params = new RelativeLayout.LayoutParams(-1,  MobWithBannerAdapter.convertDpToPx(owner, MobWithBannerAdapter.getHeight(owner)));
                                }
                                backView.setLayoutParams(params);
                                // A nonproduct ad at height 100 uses the second product layer and
                                // adImage2; other heights use the first layer and adImage. In
                                // both, aTitle wins over pNm and aDesc3 wins over desc.
                                if(owner.adType.equals("nonproduct")) {
                                    if (MobWithBannerAdapter.getHeight(owner) == 100) {
                                        productLayer2.setVisibility(View.VISIBLE);
                                        productLayer.setVisibility(View.GONE);
                                        adFullImage.setVisibility(View.GONE);

                                        if (adTitle != null && !adTitle.equals("")) {
                                            productNameView2.setText(adTitle);
                                        } else if (productName != null && !productName.equals("")) {
                                            productNameView2.setText(productName);
                                        }
                                        if (adAddDesc != null && !adAddDesc.equals("")) {
                                            productPriceView2.setText(adAddDesc);
                                        } else if (adContent != null && !adContent.equals("")) {
                                            productPriceView2.setText(adContent);
                                        }
                                        targetImage = adImage2;
                                    } else {
                                        productLayer.setVisibility(View.VISIBLE);
                                        productLayer2.setVisibility(View.GONE);
                                        adFullImage.setVisibility(View.GONE);

                                        if (adTitle != null && !adTitle.equals("")) {
                                            productNameView.setText(adTitle);
                                        } else if (productName != null && !productName.equals("")) {
                                            productNameView.setText(productName);
                                        }
                                        if (adAddDesc != null && !adAddDesc.equals("")) {
                                            productPriceView.setText(adAddDesc);
                                        } else if (adContent != null && !adContent.equals("")) {
                                            productPriceView.setText(adContent);
                                        }
                                        targetImage = adImage;
                                    }
                                }else {
                                    productLayer.setVisibility(View.VISIBLE);
                                    productLayer2.setVisibility(View.GONE);
                                    adFullImage.setVisibility(View.GONE);

                                    // Any "원" in the price is removed before comma formatting, and
                                    // a single one is appended afterwards, so the unit appears
                                    // once.
                                    if ((productName != null && !productName.equals("")) || (productPrice != null && !productPrice.equals(""))) {
                                        if (productName != null && !productName.equals("")) {
                                            productNameView.setText(productName);
                                        }
                                        if (productPrice != null && !productPrice.equals("")) {
                                            productPriceView.setText(AppUtil.setComma(productPrice.replace("원", ""), false, false) + "원");
                                        }
                                    }
                                    targetImage = adImage;
                                }
                            }
                            // The logo shows only when both logo values are non-empty, and it is
                            // loaded at 16 px. The height-100 nonproduct layout uses logoImage2
                            // with ImageClickListener; the other layouts use logoImage1 with
                            // LogoClickListener. Both open logoUrl.
                            if (logoDefault != null && !logoDefault.equals("") && logoUrl != null && !logoUrl.equals("")) {
                                if(owner.adType.equals("nonproduct") && MobWithBannerAdapter.getHeight(owner) == 100){
                                    Glide.with(context)
                                            .asBitmap()
                                            .override(16)
                                            .load(logoDefault)
                                            .into(logoImage2);
                                    logoImage2.setOnClickListener(new ImageClickListener(this, logoUrl));
                                }else {
                                    Glide.with(context)
                                            .asBitmap()
                                            .override(16)
                                            .load(logoDefault)
                                            .into(logoImage1);
                                    logoImage1.setOnClickListener(new LogoClickListener(this, logoUrl));
                                }
                            }
                            // A click anywhere on the banner opens pUrl and reports the click
                            // through ProductClickListener.
                            rootView.setOnClickListener(new ProductClickListener(this, clickUrl));
                            // The request is tied to the lifecycle of the chosen view. The target
                            // gets all three image views and places the bitmap itself by adType.
                            // Returning here skips the final noFill, because BitmapImageTarget now
                            // reports the outcome.
                            Glide.with(targetImage)
                                    .asBitmap()
                                    .load(imgUrl)
                                    .into(new BitmapImageTarget(this, rootView, adFullImage, adImage2, adImage));
                            return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The parse failure is only logged; control falls through to the single noFill report
            // below.
            Logger.log("e", MobWithBannerAdapter.getTag(owner), Log.getStackTraceString(e));
        }
        if(listener != null) {
            listener.onAdFailedToLoad(ErrorCode.noFill());
        }
    }
}
