/*
 * Reacts to changes in a web view's loading state. Repeated reports of the same state do nothing,
 * and becoming true only records the state. When loading stops, it cancels any running progress
 * animation and animates the bar from its current value to 100 over 200 ms. ProgressHideListener
 * then deactivates the bar. It shares webView.progressAnimator with ProgressAnimateAction, so
 * whichever of them runs last controls the bar.
 */
package offerwall.webview

import android.app.Activity
import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import kr.alreto.offerwall.widget.NewspicWebView
import resources.ResourceIds
import unnamed.DeviceUtil

internal class ProgressLoadingAction(private val webView: NewspicWebView) : (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        onLoadingStateChanged(isLoading)
    }

    fun onLoadingStateChanged(isLoading: Boolean) {
        // isProgress acts as the duplicate check. Popups copy it from their parent in
        // OfferwallChromeClient.onCreateWindow.
        if (webView.isProgress == isLoading) return

        webView.isProgress = isLoading

        if (!isLoading) {
            webView.progressAnimator?.let {
                it.removeAllListeners()
                it.cancel()
            }

            webView.progressAnimator = null

            val progressBar = (webView.context as Activity).findViewById<ProgressBar>(ResourceIds.progress_bar)
            if (progressBar != null) {
                val currentProgress = progressBar.progress
                ObjectAnimator.ofInt(progressBar, "progress", *intArrayOf(currentProgress, 100)).apply {
                    if (!DeviceUtil.isActive(progressBar)) {
                        progressBar.progress = 0
                        DeviceUtil.setActive(progressBar, true)
                    }

                    addListener(ProgressHideListener(progressBar))
                    interpolator = DecelerateInterpolator()
                    duration = 200L
                    start()

                    webView.progressAnimator = this
                }
            }
        }
    }

}
