package app.hover

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import co.draviria.kr.R
import kotlin.math.hypot

/**
 * The area at the bottom of the screen onto which the floating icon is dropped to close it.
 */
class ExitView(context: Context) : FrameLayout(context) {
    private val radius = resources.getDimensionPixelSize(R.dimen.hover_exit_radius)
    private val height = resources.getDimensionPixelSize(R.dimen.hover_exit_view_height)
    private val exitIcon = ImageView(context).apply { setImageResource(R.drawable.hover_exit_icon) }
    private var onHidden: (() -> Unit)? = null

    init {
        addView(exitIcon, LayoutParams(radius * 2, radius * 2, Gravity.CENTER))
        visibility = GONE
    }

    /** [listener] runs when the hide animation has ended. */
    fun setExitViewAnimationListener(listener: () -> Unit) {
        onHidden = listener
    }

    /** Whether [position] lies within the exit circle at the bottom centre of a screen of [screenSize]. */
    fun isInExitZone(position: Point, screenSize: Point): Boolean =
        hypot((position.x - screenSize.x / 2).toDouble(), (position.y - (screenSize.y - height / 2)).toDouble()) <= radius

    fun show() {
        visibility = VISIBLE
        alpha = 0f
        animate().setListener(null).alpha(1f).setDuration(ANIMATION_MILLIS).start()
    }

    fun hide() {
        animate().setListener(null).alpha(0f).setDuration(ANIMATION_MILLIS).withEndAction {
            visibility = GONE
            onHidden?.invoke()
        }.start()
    }

    /** The icon is over the exit: the exit grows. */
    fun showEnterAnimation() {
        exitIcon.animate().scaleX(1.3f).scaleY(1.3f).setDuration(ANIMATION_MILLIS).start()
    }

    /** The icon left the exit: the exit shrinks back. */
    fun showExitAnimation() {
        exitIcon.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MILLIS).start()
    }

    companion object {
        private const val ANIMATION_MILLIS = 200L
    }
}
