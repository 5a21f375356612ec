/*
 * Serves two owners. Built from a QuizWebviewAdapter, it keeps that adapter, context and listener;
 * built from an AdResponseCallback, it keeps only the callback. Whether responseCallback is null
 * decides both the client for new windows and where the log tag comes from.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.at.mediation.base.CustomEventBannerListener;

import app.net.Logger;

/**
 * Receives windows the page opens, since multiple windows are enabled. Each one gets an unattached
 * WebView whose navigations PopupViewClient (quiz web view) or PopupWebViewClient (banner) send
 * outside the app.
 */
class PopupChromeClient extends WebChromeClient {
	final QuizWebviewAdapter adapter;
	final Context context;
	final CustomEventBannerListener listener;
	final AdResponseCallback responseCallback;

	PopupChromeClient(QuizWebviewAdapter adapter, Context context, CustomEventBannerListener listener){
		super();
		this.adapter = adapter;
		this.context = context;
		this.listener = listener;
		this.responseCallback = null;
	}

	PopupChromeClient(AdResponseCallback responseCallback) {
		this.adapter = null;
		this.context = null;
		this.listener = null;
		this.responseCallback = responseCallback;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// The transport must receive the new WebView and the message must be sent before the
		// pop-up can load; returning true tells WebView that a window was created.
		WebView newWebView = new WebView(view.getContext());
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newWebView);
		resultMsg.sendToTarget();
		// A non-null responseCallback means a banner, so PopupWebViewClient, which reads that
		// callback, is chosen; otherwise the quiz client is used.
		if (responseCallback != null) {
			newWebView.setWebViewClient(new PopupWebViewClient(this));
		} else {
			newWebView.setWebViewClient(new PopupViewClient(this));
		}
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// With no response callback, the tag comes from the static QuizWebviewAdapter.getTag
		// applied to the stored adapter.
		String tag = responseCallback != null ? responseCallback.adapter.getTag() : QuizWebviewAdapter.getTag(adapter);
		Logger.log("e", tag, "onReceivedTitle " + title);
	}
}
