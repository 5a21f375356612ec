package com.at.mediation.adapter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;

import app.net.Logger;

/**
 * Client for the main ad WebView. The loaded flag lets these callbacks report loaded or failed
 * only once.
 */
class PageClient extends WebViewClient {
    final WebviewAdapter adapter;
    final CustomEventBannerListener listener;
    final Context context;
    final int delayMs;

    PageClient(WebviewAdapter adapter, CustomEventBannerListener listener, Context context, int delayMs) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.delayMs = delayMs;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("e", WebviewAdapter.getAdTag(adapter), "WVNativeAd onPageFinished");
        // onPageFinished can fire several times, but LoadNotifier rechecks loaded, so onAdLoaded
        // is reported once.
        WebviewAdapter.cancelAdTimeout(adapter);

        if (!WebviewAdapter.isLoaded(adapter)) {
            // A null WebView means onDestroy has already run.
            if (WebviewAdapter.getWebView(adapter) == null) {
                if (listener != null) {
                    WebviewAdapter.setLoaded(adapter, true);
                    listener.onAdFailedToLoad(ErrorCode.internal());
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new LoadNotifier(this), delayMs);
            }
        }

        super.onPageFinished(view, url);
    }


    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
        WebviewAdapter.cancelAdTimeout(adapter);

        if (listener != null && !WebviewAdapter.isLoaded(adapter)) {
            if (failingUrl.equals(WebviewAdapter.getUrl(adapter)) || failingUrl.equals("http://wvxerror/")) {
                WebviewAdapter.setLoaded(adapter, true);
                listener.onAdFailedToLoad(ErrorCode.noFill());
            }
        }

        Logger.log("e", WebviewAdapter.getAdTag(adapter), "WVNativeAd OnAdFailed ori " + description + " " + failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        WebviewAdapter.cancelAdTimeout(adapter);

        if (listener != null && !WebviewAdapter.isLoaded(adapter)) {
            // Only a status of 400 or above on the main ad URL counts. Sub-resource errors still
            // cancel the timeout.
            if (errorResponse.getStatusCode() >= 400 && request.getUrl().toString().equals(WebviewAdapter.getUrl(adapter))) {
                WebviewAdapter.setLoaded(adapter, true);
                listener.onAdFailedToLoad(ErrorCode.noFill());

                Logger.log("e", WebviewAdapter.getAdTag(adapter), "WVNativeAd onReceivedHttpError " + errorResponse.getStatusCode() + " " + request.getUrl().toString());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null || url == null) {
            return false;
        }
        // The marker loads about:blank afterwards, which triggers onPageFinished again.
        if (url.contentEquals("http://wvxerror/")) { //h5 배너 load error
            WebviewAdapter.cancelAdTimeout(adapter);
            if(listener != null) {
                WebviewAdapter.setLoaded(adapter, true);
                listener.onAdFailedToLoad(ErrorCode.internal());
            }

            Logger.log("e", WebviewAdapter.getAdTag(adapter), "WVNativeAd shouldOverrideUrlLoading wvxerror");
            view.loadUrl("about:blank");
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 1503, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 1503, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            pendingIntent.send();

            if(listener != null) {
                if (!WebviewAdapter.isClicked(adapter)) {
                    listener.onAdClicked(WebviewAdapter.getAdUnitId(adapter), adapter.bclk, adapter.btime, adapter.icnt, adapter.ccnt);
                    WebviewAdapter.setClicked(adapter, true);
                }
            }
        } catch (Exception e) {
            // If handing the URL to the system fails, returning false lets the WebView load it
            // itself.
            return false;
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebviewAdapter.cancelAdTimeout(adapter);

        if (listener != null && !WebviewAdapter.isLoaded(adapter) && request != null) {
            if (request.getUrl().toString().equals(WebviewAdapter.getUrl(adapter)) || request.getUrl().toString().equals("http://wvxerror/")) {
                WebviewAdapter.setLoaded(adapter, true);
                listener.onAdFailedToLoad(ErrorCode.noFill());
            }
        }

        if (request != null) {
            Logger.log("e", WebviewAdapter.getAdTag(adapter), "WVNativeAd OnAdFailed " + error.getDescription().toString() + " " + request.getUrl().toString());
        }
    }
}
