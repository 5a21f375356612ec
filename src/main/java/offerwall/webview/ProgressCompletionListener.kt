/*
 * When an animation toward 100 or more ends, turns the progress bar off through DeviceUtil. Lower
 * targets leave it active.
 */
package offerwall.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ProgressBar
import unnamed.DeviceUtil

internal class ProgressCompletionListener(
    private val progressBar: ProgressBar,
    private val targetProgress: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        if (targetProgress >= 100) {
            DeviceUtil.setActive(progressBar, false)
        }
    }
}
