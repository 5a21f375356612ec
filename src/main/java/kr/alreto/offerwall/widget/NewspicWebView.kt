/*
 * Provides a preconfigured WebView for the offerwall page, with JavaScript, popups, DOM storage
 * and a JS bridge enabled at construction. Navigation calls such as loadUrl, goBack, goForward,
 * reload and getUrl are routed to the chrome client's currentWebView while one exists. goBack also
 * closes a fullscreen custom view before touching history. Before navigating, these methods cancel
 * any JS dialog result that is still waiting. After destroy(), loadUrl and reload do nothing.
 */
package kr.alreto.offerwall.widget

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import offerwall.webview.OfferwallChromeClient
import offerwall.webview.OfferwallJsBridge
import offerwall.webview.PageClient
import offerwall.webview.ProgressAnimateAction
import offerwall.webview.ProgressLoadingAction
import unnamed.DeviceUtil
import android.webkit.WebView
import java.net.URLEncoder

class NewspicWebView : WebView {

    var isProgress = false

    /**
     * Set only on tablets by initSettings and not invoked anywhere in this class.
     */
    var pageChanged: ((Boolean) -> Unit)? = null

    var progressAnimator: Animator? = null

    var progressChanged: ((Int) -> Unit)? = null

    var scrollChanged: ((Int, Int, Int, Int) -> Unit)? = null

    /**
     * Set by destroy(). When true, loadUrl and reload return before any work.
     */
    var destroy = false

    /**
     * The setter forwards to setWebViewClient, so the field and the client the WebView actually
     * uses stay the same.
     */
    var webViewClient: PageClient? = null

        set(value) {
            field = value
            setWebViewClient(value)
        }

    /**
     * Its currentWebView and customView decide where navigation is routed. The setter installs it
     * as webChromeClient.
     */
    internal var chromeClient: OfferwallChromeClient? = null

        set(value) {
            field = value
            webChromeClient = value
        }


    constructor(context: Context) : super(context) {
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initSettings()
    }

    /**
     * 현재 열린 웹뷰 pop-up 결과 처리를 취소한다.
     */
    fun cancelPendingPrompt() {
        // Cancelling and then clearing the result keeps a dialog from stalling after the page
        // changes.
        if (chromeClient?.pendingJsResult != null) {
            chromeClient?.pendingJsResult?.cancel()
            chromeClient?.pendingJsResult = null
        }
    }

    /**
     * 웹뷰 설정
     */
    fun initSettings() {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)

            loadWithOverviewMode = true
            useWideViewPort = true
            databaseEnabled = true
            domStorageEnabled = true
            textZoom = 100
            mixedContentMode = 0
            builtInZoomControls = true
            displayZoomControls = false
        }

        isVerticalScrollBarEnabled = true
        isScrollbarFadingEnabled = true
        scrollBarStyle = SCROLLBARS_OUTSIDE_OVERLAY

        setWebContentsDebuggingEnabled(false)
        settings.apply {
            // Appends to the default user agent instead of replacing it, so pages can still detect
            // the device browser.
            userAgentString = userAgentString + " NewspicOfferwall/1.3"
        }

        // Page scripts reach the bridge through the global name NewspicOfferwallInterface.
        addJavascriptInterface(OfferwallJsBridge(context), "NewspicOfferwallInterface")

        // Assigning through the properties runs their setters, which register both clients with
        // the WebView.
        webViewClient = PageClient(this)
        chromeClient = OfferwallChromeClient(this)

        setBackgroundColor(Color.WHITE)

        // Progress callbacks are attached only when the context is an Activity on a tablet device.
        if (context is Activity) {
            if (DeviceUtil.isTablet(context)) {
                pageChanged = ProgressLoadingAction(this)
                progressChanged = ProgressAnimateAction(this)
            }
        }
    }

    override fun canGoBack(): Boolean {

        // Reports true while a popup or custom view is open, because goBack then closes or
        // navigates that view.
        return if (chromeClient?.currentWebView == null && chromeClient?.customView == null) super.canGoBack() else true

    }

    override fun goBack() {

        this.cancelPendingPrompt()

        if (chromeClient?.currentWebView != null) {
            if (chromeClient?.currentWebView?.canGoBack() == true) {
                chromeClient?.currentWebView?.goBack()
            } else {
                // A popup with no history is closed through the page's own window.close().
                chromeClient?.currentWebView?.loadUrl("javascript:window.close()")
            }
        } else if (chromeClient?.customView != null) {
            chromeClient?.onHideCustomView()
        } else {
            // This goes through the overridden loadUrl, where the javascript: prefix sends it to
            // super.loadUrl.
            this.loadUrl("javascript:history.back();")
        }

    }

    override fun destroy() {
        destroy = true
        super.destroy()
    }

    /**
     * While a popup is open, its URL is reported instead of the main page's.
     */
    override fun getUrl(): String? {
        return if (chromeClient?.currentWebView != null) {
            chromeClient?.currentWebView?.url
        } else {
            super.getUrl()
        }

    }

    override fun goForward() {
        this.cancelPendingPrompt()

        if (chromeClient?.currentWebView != null) {
            chromeClient?.currentWebView?.goForward()
        } else {
            super.goForward()
        }

    }

    override fun loadUrl(url: String) {
        val url = url.trim()
        if (destroy) {
            return
        }

        this.cancelPendingPrompt()

        if (chromeClient?.currentWebView != null) {
            chromeClient?.currentWebView?.loadUrl(url)
        } else if (!url.startsWith("file://") && !url.startsWith("javascript:", ignoreCase = true) && !url.startsWith("http://") && !url.startsWith("https://")) {
            // 스킴이 없으면 도메인 형태는 http로 열고, 그 외에는 검색어로 처리한다.
            val newUrl = if (!url.contains(" ") && url.contains(".")) "http://$url" else "https://www.google.co.kr/search?q=" + URLEncoder.encode(url, "UTF-8")

            loadUrl(newUrl)
            return
        } else {
            // Any exception from the platform load is swallowed, so a failed load leaves the
            // current page as it is.
            try {
                super.loadUrl(url)
            } catch (ignore: Throwable) {
            }

        }

    }

    override fun onScrollChanged(x: Int, y: Int, px: Int, py: Int) {
        super.onScrollChanged(x, y, px, py)

        scrollChanged?.invoke(x, y, px, py)
    }

    override fun reload() {
        if (destroy) {
            return
        }

        this.cancelPendingPrompt()

        if (chromeClient?.currentWebView != null) {
            chromeClient?.currentWebView?.reload()
        } else {
            super.reload()
        }

    }

}
