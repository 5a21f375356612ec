package unnamed

import android.view.animation.Interpolator

/**
 * Ease-in-out (cubic): starts and ends slowly.
 */
class EaseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float =
        if (input < 0.5f) 4 * input * input * input else 1 - (-2 * input + 2).let { it * it * it } / 2
}
