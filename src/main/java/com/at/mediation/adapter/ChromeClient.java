package com.at.mediation.adapter;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.at.mediation.base.CustomEventBannerListener;

import app.net.Logger;

/**
 * Handles window.open from the ad page.
 */
class ChromeClient extends WebChromeClient {
    final WebviewAdapter adapter;
    final CustomEventBannerListener listener;
    final Context context;

    ChromeClient(WebviewAdapter adapter, CustomEventBannerListener listener, Context context) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
    }
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The popup gets a WebView that is never attached to a layout. Its PopupClient only hands
        // navigations to the system.
        WebView newWebView = new WebView(view.getContext());
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        newWebView.setWebViewClient(new PopupClient(this));

        return true;
    }

    @Override
    public void onReceivedTitle (WebView view, String title) {
        super.onReceivedTitle(view, title);

        Logger.log("e", WebviewAdapter.getAdTag(adapter), "WVNativeAd onReceivedTitle " + title);
    }
}
