package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.at.mediation.base.ErrorCode;

import app.net.Logger;

class PopupClient extends WebViewClient {
    final ChromeClient chromeClient;

    PopupClient(ChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null || url == null) {
            return false;
        }
        // The page signals a load error by navigating to this marker. Here it reports noFill,
        // whereas PageClient reports internal. loaded is not set.
        if (url.contentEquals("http://wvxerror/")) { //h5 배너 load error
            WebviewAdapter.cancelAdTimeout(chromeClient.adapter);
            if(chromeClient.listener != null) {
                chromeClient.listener.onAdFailedToLoad(ErrorCode.noFill());
            }
            Logger.log("e", WebviewAdapter.getAdTag(chromeClient.adapter), "WVNativeAd onCreateWindow.shouldOverrideUrlLoading wvxerror");
            view.loadUrl("about:blank");
            return false;
        }

        // Other URLs are opened by the system with ACTION_VIEW, using request code 1503, the same
        // as PageClient. onAdClicked fires at most once per adapter. True is returned even on
        // failure, so the popup never loads the page itself.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(chromeClient.context, 1503, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(chromeClient.context, 1503, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            pendingIntent.send();

            if(chromeClient.listener != null) {
                if (!WebviewAdapter.isClicked(chromeClient.adapter)) {
                    chromeClient.listener.onAdClicked(WebviewAdapter.getAdUnitId(chromeClient.adapter), chromeClient.adapter.bclk, chromeClient.adapter.btime, chromeClient.adapter.icnt, chromeClient.adapter.ccnt);
                    WebviewAdapter.setClicked(chromeClient.adapter, true);
                }
            }
        } catch (Exception e) {
            return true;
        }

        return true;
    }
}
