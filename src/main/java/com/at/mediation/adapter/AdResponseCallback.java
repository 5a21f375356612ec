/*
 * Handles the reply to the ad request sent by AdmixerApiAdapter and turns it into either a banner
 * WebView or a native ad view. Every reply first cancels the adapter's timeout, and a reply that
 * arrives after the timeout fired is dropped. For a banner, the HTML markup is loaded into a new
 * WebView stored on the adapter, and BannerWebViewClient reports the result when the page
 * finishes. For a native ad, the assets are copied into an inflated layout and click listeners are
 * attached; the main image target reports the load once Glide delivers the bitmap. Any other
 * outcome reports no fill to the listener.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.bumptech.glide.Glide;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionCallback;

import app.net.Logger;

class AdResponseCallback implements ConnectionCallback {

    /**
     * User agent of the temporary WebView built in requestBannerAd, sent with the ad request and
     * reused by the impression and click tracker requests.
     */
    final String userAgent;
    final CustomEventBannerListener listener;
    /**
     * The WebView, the loaded, clicked and impressionSent flags and the timeout live on the
     * adapter, so every helper class reaches that shared state through this field.
     */
    final AdmixerApiAdapter adapter;
    final Context context;

    AdResponseCallback(final AdmixerApiAdapter adapter, final Context context, final CustomEventBannerListener listener, final String userAgent) {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    public void ConnectionError() {
        // Cancels the pending timeout so it cannot report networkError after this failure has been
        // reported.
        adapter.stopTimeout();
        if (listener != null) {
            Logger.log("e", adapter.getTag(), "onAdFailedToLoad(ErrorCode.noFill()) 2");
            listener.onAdFailedToLoad(ErrorCode.noFill());
        }
        Logger.log("e", adapter.getTag(), "MezzoNative ConnectionError ");
    }

    @Override
    public void UrlConnectionResult(final String str, final int code) {
        // Cancelling first keeps the timeout from firing while the reply is being parsed.
        adapter.stopTimeout();
        // timedOut means the listener already got networkError, so a late reply is ignored rather
        // than reported a second time.
        if (adapter.timedOut) return;
        try {
            Logger.log("e", adapter.getTag(), "json : " + str);
            JSONObject json = new JSONObject(str);
            // Any error_code other than "0" goes to the no-fill branch at the end.
            if (json.getString("error_code").equals("0")) {
                JSONObject body = json.getJSONObject("body");

                String adformat = body.getString("adformat");
                if (adformat.equals("banner")) {
                    String adm = body.getString("adm");

                    Logger.log("e",  adapter.getTag(), "adm : " + adm);

                    // The new WebView replaces the adapter's previous one; onDestroy, onPause and
                    // onResume all act on whichever WebView is stored there.
                    adapter.setWebView(new WebView(context));
                    final WebSettings settings = adapter.getWebView().getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    // With multiple windows enabled, pages that open a new window reach
                    // PopupChromeClient.onCreateWindow instead of replacing the banner.
                    settings.setSupportMultipleWindows(true);
                    adapter.getWebView().setWebChromeClient(new PopupChromeClient(AdResponseCallback.this));
                    adapter.getWebView().setWebViewClient(new BannerWebViewClient(AdResponseCallback.this));

                    // When params are absent a new set is built; either way the width fills the
                    // parent and the height is the adapter's dp height, e.g. 50 dp at density 2.0
                    // gives 100 px.
                    ViewGroup.LayoutParams params = adapter.getWebView().getLayoutParams();
                    if (params != null) {
                        params.height = adapter.convertDpToPx(adapter.getHeight());
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adapter.convertDpToPx(adapter.getHeight()));
                    }
                    adapter.getWebView().setLayoutParams(params);
                    adapter.getWebView().setBackgroundColor(Color.TRANSPARENT);

                    // Loading runs asynchronously; success or failure is reported later by
                    // BannerWebViewClient, not by this method.
                    adapter.getWebView().loadDataWithBaseURL(null, adm, "text/html", "utf-8", null);
                } else if (adformat.equals("native")) {
                    // A native reply without adm counts as no fill rather than a parse error.
                    if (!body.has("adm")) {
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                    String adm = body.getString("adm");

                    // adm holds a second JSON document as a string, so it is parsed again;
                    // malformed text throws JSONException and ends in the catch at the bottom.
                    JSONObject nObj = new JSONObject(adm);
                    JSONObject result = nObj.getJSONObject("native");
                    if (!nObj.has("native")) {
                        if (listener != null) {
                            listener.onAdFailedToLoad(ErrorCode.noFill());
                        }
                        return;
                    }
                    Logger.log("e", adapter.getTag(), adm);
                    JSONArray assets = null;
                    JSONArray imptrackers = null;
                    JSONArray clicktrackers = null;

                    String title = "";
                    String advertise = "";
                    String btnLabel = "";
                    String desc = "";

                    String iconImgUrl = "";
                    String mainImgUrl = "";
                    String clickUrl = "";


                    // assets, link.url, eventtrackers and link.clicktrackers are all required: a
                    // missing one throws JSONException and the outer catch reports no fill.
                    assets = result.getJSONArray("assets");
                    clickUrl = result.getJSONObject("link").getString("url");
                    imptrackers = result.getJSONArray("eventtrackers");
                    clicktrackers = result.getJSONObject("link").getJSONArray("clicktrackers");

                    // Asset ids: 100 title, 101 advertiser, 102 button label, 103 description, 200 main image, 201 icon
                    if (assets != null && assets.length() > 0) {
                        // Unknown ids are skipped, a repeated id overwrites the earlier value, and
                        // an id that never appears leaves its field as the empty string it started
                        // with.
                        for (int i = 0; i < assets.length(); i++) {
                            try {
                                JSONObject obj = assets.getJSONObject(i);
                                String id = obj.getString("id");
                                if (id.equals("100")) {
                                    title = obj.getJSONObject("title").getString("text");
                                } else if (id.equals("101")) {
                                    advertise = obj.getJSONObject("data").getString("value");
                                } else if (id.equals("102")) {
                                    btnLabel = obj.getJSONObject("data").getString("value");
                                } else if (id.equals("103")) {
                                    desc = obj.getJSONObject("data").getString("value");
                                } else if (id.equals("200")) {
                                    mainImgUrl = obj.getJSONObject("img").getString("url");
                                } else if (id.equals("201")) {
                                    iconImgUrl = obj.getJSONObject("img").getString("url");
                                }
                            } catch (Exception ex) {
                                // A single malformed asset fails the whole ad instead of showing
                                // it partly filled.
                                ex.printStackTrace();
                                if (listener != null) {
                                    listener.onAdFailedToLoad(ErrorCode.noFill());
                                }
                                return;
                            }
                        }

                    }

                    // Inflated with no parent; only containerView is handed to the listener, by
                    // the image target once the main image arrives.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    final View view = inflater.inflate(LayoutRes.at_admixer_api_native_view, null);
                    final View containerView = view.findViewById(ViewIds.containerView);
                    final ImageView iconedit = view.findViewById(ViewIds.iv_icon);
                    final TextView titleedit = view.findViewById(ViewIds.tv_title);
                    final TextView authoredit = view.findViewById(ViewIds.tv_adv);
                    final TextView desccrptionedit = view.findViewById(ViewIds.tv_desc);
                    final ImageView mediaedit = view.findViewById(ViewIds.iv_main);

                    Button calltoactionedit = view.findViewById(ViewIds.btn_cta);
                    calltoactionedit.setText(btnLabel);
                    desccrptionedit.setText(desc);
                    authoredit.setText(advertise);

                    titleedit.setText(title);

                    // The icon loads independently and its outcome does not decide whether the ad
                    // counts as loaded; override(90) asks Glide for a 90 by 90 px bitmap.
                    Glide.with(iconedit).asBitmap().override(90).load(iconImgUrl).into(iconedit);

                    // Both click listeners share the adapter's clicked flag, so only the first tap
                    // on either one fires trackers and reports onAdClicked.
                    containerView.setOnClickListener(new NativeContainerClickListener(AdResponseCallback.this, clicktrackers, clickUrl));

                    calltoactionedit.setOnClickListener(new NativeButtonClickListener(AdResponseCallback.this, clicktrackers, clickUrl));

                    // Item type "MP" loads the main image at its own size through
                    // MpNativeImageTarget; any other type requests 320 by 320 px through
                    // NativeImageTarget. Either target then reports onAdLoaded, fires the
                    // impression trackers and sets the image.
                    if (adapter.getItemType().equals("MP")) {
                        Glide.with(mediaedit).asBitmap().load(mainImgUrl).into(new MpNativeImageTarget(AdResponseCallback.this, containerView, imptrackers, mediaedit));
                    } else {
                        Glide.with(mediaedit).asBitmap().override(320).load(mainImgUrl).into(new NativeImageTarget(AdResponseCallback.this, containerView, imptrackers, mediaedit));
                    }

                } else {
                    // An adformat that is neither banner nor native is reported as no fill.
                    if (listener != null) {
                        Logger.log("e", adapter.getTag(), "onAdFailedToLoad(ErrorCode.noFill()) 1");
                        listener.onAdFailedToLoad(ErrorCode.noFill());
                    }
                }
            } else {
                if (listener != null) {
                    Logger.log("e", adapter.getTag(), "onAdFailedToLoad(ErrorCode.noFill()) 1");
                    listener.onAdFailedToLoad(ErrorCode.noFill());
                }
            }
        } catch (JSONException ex) {
            // Reached by JSON errors thrown anywhere above, including fields that are missing from
            // the native object.
            Logger.log("e", adapter.getTag(), Log.getStackTraceString(ex));
            if (listener != null) {
                Logger.log("e", adapter.getTag(), "onAdFailedToLoad(ErrorCode.noFill()) 1");
                listener.onAdFailedToLoad(ErrorCode.noFill());
            }
        }

    }
}
