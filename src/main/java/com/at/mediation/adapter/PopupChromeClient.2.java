package com.at.mediation.adapter;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.at.mediation.base.CustomEventBannerListener;

import app.net.Logger;

/**
 * Receives windows the page opens, since multiple windows are enabled. Each one gets an unattached
 * WebView whose navigations PopupViewClient sends outside the app.
 */
class PopupChromeClient extends WebChromeClient {
	final QuizWebviewAdapter adapter;
	final Context context;
	final CustomEventBannerListener listener;

	PopupChromeClient(QuizWebviewAdapter adapter, Context context, CustomEventBannerListener listener){
		super();
		this.adapter = adapter;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		WebView newWebView = new WebView(view.getContext());
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newWebView);
		resultMsg.sendToTarget();
		newWebView.setWebViewClient(new PopupViewClient(this));
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		Logger.log("e", QuizWebviewAdapter.getTag(adapter), "onReceivedTitle " + title);
	}
}
