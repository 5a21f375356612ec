/*
 * Watches the banner WebView and turns its events into listener callbacks. The adapter's loaded
 * flag ensures that only the first of onPageFinished or an HTTP error of 400 or above reports a
 * result; later page events are only logged. Navigations with a URL leave the WebView through an
 * ACTION_VIEW intent, and the first one per adapter is reported as a click.
 */
package com.at.mediation.adapter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.at.mediation.base.ErrorCode;

import app.net.Logger;

class BannerWebViewClient extends WebViewClient {
    final AdResponseCallback responseCallback;

    BannerWebViewClient(AdResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("e", responseCallback.adapter.getTag(), "onPageFinished");
        if (!responseCallback.adapter.isLoaded()) {
            // The adapter's WebView is null after onDestroy, so failure is reported instead of
            // handing on a destroyed view.
            if (responseCallback.adapter.getWebView() == null) {
                Logger.log("e", responseCallback.adapter.getTag(), "onPageFinished : " + url);
                responseCallback.adapter.setLoaded(true);
                responseCallback.listener.onAdFailedToLoad(ErrorCode.internal());
            } else {
                Logger.log("e", responseCallback.adapter.getTag(), "onNativeAdLoaded");
                responseCallback.adapter.setLoaded(true);
                responseCallback.listener.onAdLoaded(responseCallback.adapter.getWebView(), responseCallback.adapter.getAdName(), responseCallback.adapter.bclk, responseCallback.adapter.btime, responseCallback.adapter.icnt, responseCallback.adapter.ccnt);
                // Banners report opened together with loaded, while native ads do so only when
                // their main image arrives.
                responseCallback.listener.onAdOpened(responseCallback.adapter.getAdName());
            }
        }

        super.onPageFinished(view, url);
    }

    @Override
    @TargetApi(23)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // WebView calls this on API 23 and up for any resource, not only the main page, so a 404
        // on an image fails the banner if it comes before onPageFinished.
        super.onReceivedHttpError(view, request, errorResponse);
        Logger.log("e", responseCallback.adapter.getTag(), "onReceivedHttpError : " + errorResponse);
        if (!responseCallback.adapter.isLoaded()) {
            if (errorResponse.getStatusCode() >= 400) {
                responseCallback.adapter.setLoaded(true);
                responseCallback.listener.onAdFailedToLoad(ErrorCode.noFill());
                Logger.log("e", responseCallback.adapter.getTag(), "onReceivedHttpError " + errorResponse.getStatusCode() + " " + request.getUrl().toString());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each navigation with a URL is handed to another app through a PendingIntent, and
        // returning true stops the WebView from loading it; request code 1504 is also used by
        // PopupWebViewClient.
        if (view != null && url != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                PendingIntent pendingIntent = null;
                // API 23 and up get FLAG_IMMUTABLE; older versions use FLAG_UPDATE_CURRENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(responseCallback.context, 1504, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(responseCallback.context, 1504, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                pendingIntent.send();

                if (responseCallback.listener != null) {
                    // clicked is shared with the native click listeners and the pop-up client, so
                    // onAdClicked is sent at most once per adapter.
                    if (!responseCallback.adapter.isClicked()) {
                        responseCallback.listener.onAdClicked(responseCallback.adapter.getAdName(), responseCallback.adapter.bclk, responseCallback.adapter.btime, responseCallback.adapter.icnt, responseCallback.adapter.ccnt);
                        responseCallback.adapter.setClicked(true);
                    }
                }
                return true;
            } catch (Exception ignore) {
            }
        }
        // Also reached when sending the intent throws, so the WebView then loads the URL itself.
        return false;
    }
}
