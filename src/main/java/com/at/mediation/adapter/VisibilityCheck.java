package com.at.mediation.adapter;

import android.view.View;

import app.net.AppUtil;

/**
 * Pauses the WebView once if getParentVisibility reports anything other than VISIBLE. It never
 * resumes it.
 */
class VisibilityCheck implements Runnable {
    final LoadNotifier loadNotifier;

    VisibilityCheck(LoadNotifier loadNotifier) {
        this.loadNotifier = loadNotifier;
    }

    public void run() {
        if (WebviewAdapter.getWebView(loadNotifier.pageClient.adapter) != null && AppUtil.getParentVisibility(WebviewAdapter.getWebView(loadNotifier.pageClient.adapter)) != View.VISIBLE) {
            loadNotifier.pageClient.adapter.onPause();
        }
    }
}
