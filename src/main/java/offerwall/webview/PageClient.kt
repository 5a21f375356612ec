package offerwall.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import kr.alreto.offerwall.widget.NewspicWebView

/** Tells the web view's pageChanged callback when a page starts and stops loading. */
class PageClient(private val webView: NewspicWebView) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webView.pageChanged?.invoke(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webView.pageChanged?.invoke(false)
    }
}
