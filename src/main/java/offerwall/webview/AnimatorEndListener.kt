package offerwall.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import kr.alreto.offerwall.widget.CircularProgressView

/**
 * Ends a timer run that reached its end without being cancelled: the view stops animating at the
 * end value. An animator that a later run has replaced on the view ends without touching it.
 */
internal class AnimatorEndListener(
    private val animator: ValueAnimator,
    private val progressView: CircularProgressView,
    startValue: Float,
    progressCallback: ((Int) -> Unit)?,
    private val endValue: Float,
    duration: Long,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (progressView.progressAnimator !== animator) return
        progressView.progressAnimator = null
        progressView.progress = endValue
    }
}
