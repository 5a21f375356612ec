/*
 * WebViewClient for pop-up windows opened by a banner. Every navigation with a URL goes outside
 * the app through an ACTION_VIEW PendingIntent, and the first one per adapter is reported as a
 * click through the shared clicked flag.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopupWebViewClient extends WebViewClient {
    final PopupChromeClient popupChromeClient;

    PopupWebViewClient(PopupChromeClient popupChromeClient) {
        this.popupChromeClient = popupChromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Unlike BannerWebViewClient, this returns true even when sending the intent fails, so the
        // pop-up never loads the URL itself.
        if (view != null && url != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // responseCallback is non-null here because PopupChromeClient only builds this
                    // client when it has one.
                    pendingIntent = PendingIntent.getActivity(popupChromeClient.responseCallback.context, 1504, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(popupChromeClient.responseCallback.context, 1504, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                pendingIntent.send();

                // The clicked flag is shared with the banner client and the native listeners, so
                // only the first click per adapter is reported.
                if (popupChromeClient.responseCallback.listener != null) {
                    if (!popupChromeClient.responseCallback.adapter.isClicked()) {
                        popupChromeClient.responseCallback.listener.onAdClicked(popupChromeClient.responseCallback.adapter.getAdName(), popupChromeClient.responseCallback.adapter.bclk, popupChromeClient.responseCallback.adapter.btime, popupChromeClient.responseCallback.adapter.icnt, popupChromeClient.responseCallback.adapter.ccnt);
                        popupChromeClient.responseCallback.adapter.setClicked(true);
                    }
                }
            } catch (Exception ignore) {
            }
            return true;
        }
        return false;
    }
}
