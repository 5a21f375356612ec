/*
 * Turns the progress bar off through DeviceUtil whenever the animation it listens to ends,
 * whatever value that animation reached.
 */
package offerwall.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ProgressBar
import unnamed.DeviceUtil

internal class ProgressHideListener(private val progressBar: ProgressBar) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        DeviceUtil.setActive(progressBar, false)
    }
}
