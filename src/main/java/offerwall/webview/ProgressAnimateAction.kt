/*
 * Animates the activity's progress bar toward each progress value it is given, over 200 ms with a
 * decelerating curve. Being an (Int) -> Unit, it can be called like a plain function. The running
 * animator is stored on the web view, so each call cancels the previous animation and starts from
 * wherever the bar is now. ProgressCompletionListener deactivates the bar once an animation toward
 * 100 or more ends.
 */
package offerwall.webview

import android.app.Activity
import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import kr.alreto.offerwall.widget.NewspicWebView
import resources.ResourceIds
import unnamed.DeviceUtil

internal class ProgressAnimateAction(private val webView: NewspicWebView) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        animateProgressTo(progress)
    }

    fun animateProgressTo(progress: Int) {
        webView.progressAnimator?.let {
            // Listeners are removed before cancel. Otherwise cancel would still call
            // onAnimationEnd and let an old ProgressCompletionListener deactivate the bar.
            it.removeAllListeners()
            it.cancel()
        }

        webView.progressAnimator = null

        val progressBar = (webView.context as Activity).findViewById<ProgressBar>(ResourceIds.progress_bar)
        if (progressBar != null) {
            val currentProgress = progressBar.progress
            ObjectAnimator.ofInt(progressBar, "progress", *intArrayOf(currentProgress, progress)).apply {
                // An inactive bar is reset to 0 and reactivated only when progress moves forward.
                // A value at or below the current one leaves it inactive.
                if (currentProgress < progress && !DeviceUtil.isActive(progressBar)) {
                    progressBar.progress = 0
                    DeviceUtil.setActive(progressBar, true)
                }

                addListener(ProgressCompletionListener(progressBar, progress))
                interpolator = DecelerateInterpolator()
                duration = 200L
                start()

                webView.progressAnimator = this
            }
        }
    }

}
