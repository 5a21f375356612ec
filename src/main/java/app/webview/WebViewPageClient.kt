/*
 * Drives the countdown from page loads through the activity's timerFinished flag. A page start
 * clears the flag, an overridden URL load sets it, and a page finish schedules StartCountdownTask
 * at once on the activity's timer, but only while the flag is clear.
 */
package app.webview

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import campaign.DebugLog
import com.mitetix.nstation.ui.activity.WebViewActivity

internal class WebViewPageClient(
    private val activity: WebViewActivity
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        activity.timerFinished = false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        activity.timerFinished = true
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView, url: String) {
        if (activity.timerFinished) return
        val task = StartCountdownTask(activity)
        try {
            // A cancelled Timer throws IllegalStateException here, as happens after an earlier
            // countdown task has run, and the error is only logged.
            activity.timer!!.schedule(task, 0)
        } catch (e: Exception) {
            DebugLog.error("startDelayTimer", "startDelayTimer error : $e")
        }
    }
}
