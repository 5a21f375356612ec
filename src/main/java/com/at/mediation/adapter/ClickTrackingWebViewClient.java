/*
 * Intercepts link navigation inside the ad WebView built by MezzoApi3BAdapter.showWebAd and sends
 * http and https links to an external viewer instead of loading them in place. The first such link
 * per adapter also fires the bid's click trackers and reports the click to the banner listener.
 * The adapter's clickSent flag is the shared state that limits reporting to one click until
 * onDestroy clears it. Both shouldOverrideUrlLoading overloads carry the same logic, so the
 * request-based callback and the older string callback behave alike across platform versions.
 * Other schemes fall back to WebView's default handling.
 */
package com.at.mediation.adapter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.at.mediation.base.CustomEventBannerListener;

import org.json.JSONArray;
import org.json.JSONObject;

import connection.ConnectionCallback;

import app.net.Logger;
import app.net.PlainHttpTask;

class ClickTrackingWebViewClient extends WebViewClient {
    final MezzoApi3BAdapter adapter;
    final Context context;
    final CustomEventBannerListener listener;
    /**
     * The eventtrackers array from the bid response; it may be null when the response had none, in
     * which case no tracker is fired but the click is still reported.
     */
    final JSONArray array;
    ClickTrackingWebViewClient(MezzoApi3BAdapter adapter, Context context, CustomEventBannerListener listener, JSONArray array)
    {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
        this.array = array;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        Logger.log("e", "onPageFinished", "onPageFinished");
        super.onPageFinished(view, url);
    }

    /**
     * Called on API 24 and later, where WebView passes a WebResourceRequest; the String overload
     * below covers older versions with the same steps.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if ((url.getScheme().equals("http")) || (url.getScheme().equals("https"))) {
            try {
                // Opens the link through a PendingIntent for an ACTION_VIEW activity, so the page
                // leaves the ad's WebView; request code 400 is used for every link.
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(url);
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                // On API 23 and later FLAG_IMMUTABLE replaces FLAG_UPDATE_CURRENT rather than
                // being combined with it; platform versions from API 31 reject a PendingIntent
                // that declares no mutability flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 400, i, flag);
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Because clickSent lives on the adapter, only the first tapped link reports a click;
            // a null listener skips reporting entirely and leaves clickSent false, so a later tap
            // with a listener would still report.
            if ((this.listener != null) && (!this.adapter.clickSent)) {
                if ((this.array != null) && (this.array.length() > 0)) {
                    for (int i = 0; i < this.array.length(); i++) {
                        try {
                            JSONObject eventTracker = (JSONObject)this.array.get(i);
                            if (eventTracker.has("event")) {
                                int event = eventTracker.getInt("event");
                                // Only trackers whose event field is 6 are fired here; showWebAd
                                // fires the ones with event 1 when the ad loads.
                                if (event == 6) {
                                    if (eventTracker.has("url")) {
                                        String trackingURL = eventTracker.getString("url");
                                        // Each tracker URL is requested on the shared thread pool
                                        // with a callback that ignores the outcome, so a slow or
                                        // failing tracker never delays the click report.
                                        PlainHttpTask task = new PlainHttpTask(trackingURL, 1, new ConnectionCallback() {
                                            @Override
                                            public void ConnectionError() {}
                                            @Override
                                            public void UrlConnectionResult(String strMessage, int statusCode) {}
                                        });
                                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An entry that is not a JSONObject or has a malformed field is
                            // skipped without stopping the loop over the remaining trackers.
                            e.printStackTrace();
                        }
                    }
                }
                // Reports the click with the adapter's ad name and its bclk, btime, icnt and ccnt
                // values.
                this.listener.onAdClicked(MezzoApi3BAdapter.getAdName(adapter),adapter.bclk,adapter.btime,adapter.icnt,adapter.ccnt);

                this.adapter.clickSent = true;
            }
            // Returning true keeps the WebView from loading the link itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Used before API 24: the string is parsed into a Uri and then follows the same path as the
     * request-based overload.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri urls = Uri.parse(url);
        if ((urls.getScheme().equals("http")) || (urls.getScheme().equals("https"))) {
            try {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(urls);
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 400, i, flag);
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((this.listener != null) && (!this.adapter.clickSent)) {
                if ((this.array != null) && (this.array.length() > 0)) {
                    for (int i = 0; i < this.array.length(); i++) {
                        try {
                            JSONObject eventTracker = (JSONObject)this.array.get(i);
                            if (eventTracker.has("event")) {
                                int event = eventTracker.getInt("event");
                                if (event == 6) {
                                    if (eventTracker.has("url")) {
                                        String trackingURL = eventTracker.getString("url");
                                        PlainHttpTask task = new PlainHttpTask(trackingURL, 1, new ConnectionCallback() {
                                            @Override
                                            public void ConnectionError() {}
                                            @Override
                                            public void UrlConnectionResult(String strMessage, int statusCode) {}
                                        });
                                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                this.listener.onAdClicked(MezzoApi3BAdapter.getAdName(adapter),adapter.bclk,adapter.btime,adapter.icnt,adapter.ccnt);
                this.adapter.clickSent = true;
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
