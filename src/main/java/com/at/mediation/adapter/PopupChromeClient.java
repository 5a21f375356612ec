package com.at.mediation.adapter;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.net.Logger;

/**
 * Lets the banner open new windows by backing each one with a fresh WebView whose navigations
 * leave the app.
 */
class PopupChromeClient extends WebChromeClient {
    final AdResponseCallback responseCallback;

    PopupChromeClient(AdResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView newWebView = new WebView(view.getContext());
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // The transport must hold the new WebView before sendToTarget, or the window request is
        // not completed.
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        newWebView.setWebViewClient(new PopupWebViewClient(this));

        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.log("e", responseCallback.adapter.getTag(), "onReceivedTitle " + title);
    }
}
