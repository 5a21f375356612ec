/*
 * Pushes each animated Float onto a CircularProgressView and reports whole-number progress to an
 * optional callback. A shared Ref.IntRef makes sure frames within one integer step report only
 * once. Frames arriving while the view isn't animating are ignored.
 */
package offerwall.webview

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref
import kr.alreto.offerwall.widget.CircularProgressView

internal class ProgressAnimationListener(
    private val lastProgressRef: Ref.IntRef,
    private val progressView: CircularProgressView,
    startValue: Float,
    private val progressCallback: ((Int) -> Unit)?,
    endValue: Float,
    duration: Long,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!progressView.isAnimating()) return

        val value = animation.animatedValue as Float
        progressView.progress = value

        // Report only when the whole-number progress changes
        if (lastProgressRef.element != value.toInt()) {
            lastProgressRef.element = value.toInt()
            progressCallback?.invoke(lastProgressRef.element)
        }
    }
}
