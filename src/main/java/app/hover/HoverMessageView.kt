/*
 * A floating message view that slides and fades in, hides itself on a tap, and turns finger
 * movement into drag callbacks. The touch listener set in init sends each event through onTouch to
 * the down, move, up and cancel handlers. These handlers share initialTouchPosition,
 * finalTouchPosition and isPreviewDragging, so they depend on ACTION_DOWN arriving first. Every
 * position sent to messageViewDragListener is a raw screen point minus the in-view touch offset
 * and verticalOffset, so it tracks the view's origin rather than the finger.
 */
package app.hover

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import co.draviria.kr.R
import unnamed.EaseInterpolator
import kotlin.math.pow
import kotlin.math.sqrt

class HoverMessageView(context: Context, private val verticalOffset: Int) : BaseFloatingView(context) {
    private val defaultWidth = resources.getDimensionPixelSize(R.dimen.hover_message_default_size)
    val messageView: View
        get() = getChildAt(0)
    var messageViewDragListener: TouchListener? = null
    /**
     * Falls back to the dimension resource while width is still 0, which is the case before the
     * view is laid out.
     */
    val safeWidth: Int
        get() = if (width == 0) defaultWidth else width
    private var listener: PositionListener? = null
    var isPreviewDragging = false
    private var initialTouchPosition: Point = INITIAL_POSITION
    /**
     * Holds the touch point inside the view, recorded on ACTION_DOWN; up and cancel reset it to
     * INITIAL_POSITION.
     */
    private var finalTouchPosition: Point = INITIAL_POSITION

    private fun setupTouchListener() {
        setOnTouchListener { view: View?, event: MotionEvent? ->
            onTouch( event) }
    }

    private fun onTouch(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> handleTouchActionDown(event)
            MotionEvent.ACTION_UP -> handleTouchActionUp(event)
            MotionEvent.ACTION_MOVE -> handleTouchActionMove(event)
            MotionEvent.ACTION_CANCEL -> handleTouchActionCancel()
        }
        // Returning true for every event keeps the remaining events of the gesture coming to this
        // view after ACTION_DOWN.
        return true
    }

    fun handleTouchActionCancel() {
        finalTouchPosition = INITIAL_POSITION
        // onDragCancel is sent only if a drag had actually started.
        if (isPreviewDragging) messageViewDragListener?.onDragCancel(this)
        isPreviewDragging = false
    }

    fun handleTouchActionDown(event: MotionEvent) {
        isPreviewDragging = false
        // The raw point is kept for the slop test, and the local point is kept as the offset
        // subtracted from all reported positions.
        initialTouchPosition = Point(event.rawX.toInt(), event.rawY.toInt())
        finalTouchPosition = Point(event.x.toInt(), event.y.toInt())
        messageViewDragListener?.onTouchDown(this)
    }

    fun handleTouchActionMove(event: MotionEvent) {
        val dx = (event.rawX.toInt() - initialTouchPosition.x).toFloat()
        val dy = (event.rawY.toInt() - initialTouchPosition.y).toFloat()
        // Once dragging, every move is reported. Before that, a move of dx=3 and dy=4 gives a
        // distance of 5, and the drag starts only if 5 reaches the scaled touch slop.
        if (isPreviewDragging || !isTouchWithinSlopOfOriginalTouch(dx, dy)) {
            if (!isPreviewDragging) {
                // The start position comes from the down event, so the drag begins at the view's
                // original place, not at the current finger point.
                messageViewDragListener?.onDragStart(this, (initialTouchPosition.x - finalTouchPosition.x).toFloat(),
                        (initialTouchPosition.y - finalTouchPosition.y - verticalOffset).toFloat())
                isPreviewDragging = true
            }
            messageViewDragListener?.onDragTo(this, (event.rawX.toInt() - finalTouchPosition.x).toFloat(),
                    (event.rawY.toInt() - finalTouchPosition.y - verticalOffset).toFloat())
        }
    }

    fun handleTouchActionUp(event: MotionEvent) {
        // onTouchUp always comes first; then either a tap with an animated hide, or a release at
        // the final position, is reported.
        messageViewDragListener?.onTouchUp(this)
        if (!isPreviewDragging) {
            messageViewDragListener?.onTap(this)
            disappear(true)
        } else messageViewDragListener?.onReleasedAt(this,
                (event.rawX.toInt() - finalTouchPosition.x).toFloat(), (event.rawY.toInt() - finalTouchPosition.y - verticalOffset).toFloat())
        finalTouchPosition = INITIAL_POSITION
        isPreviewDragging = false
    }
    fun isTouchWithinSlopOfOriginalTouch(dx: Float, dy: Float): Boolean {
        // Euclidean distance; a move that equals the slop exactly already counts as leaving it.
        return sqrt(dx.toDouble().pow(2.0) + dy.toDouble().pow(2.0)) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
    }

    fun moveCenterTo(floatPosition: Point) {
        if (listener != null) listener!!.onChanged(floatPosition.x, floatPosition.y)
    }

    fun setOnPositionChangedListener(onPositionChangedListener: PositionListener) {
        listener = onPositionChangedListener
    }

    @JvmOverloads
    fun disappear(animated: Boolean, alpha: Float=1f) {
        if (animated && visibility == VISIBLE) {
            val animationSet = AnimationSet(true)
            val fadeOutAnimation: Animation =AlphaAnimation(alpha, 0f)
            fadeOutAnimation.duration = 300L
            animationSet.addAnimation(fadeOutAnimation)
            startAnimation(animationSet)
        }
        visibility = GONE
    }
    fun appear(dock: CollapsedDock, runnable: Runnable?) {
        // If the view is already visible, nothing animates and the runnable is never run.
        if (visibility != VISIBLE) {
            val animationSet = AnimationSet(true)
            val alphaAnimationSet = AlphaAnimation(0f, 1.0f)
            val alphaAnimationMove = TranslateAnimation(
                    resources.getDimensionPixelSize(R.dimen.hover_message_animate_translation_x).toFloat() * (if (dock.sidePosition().side == 0) -1 else 1),
                    0f,
                    resources.getDimensionPixelSize(R.dimen.hover_message_animate_translation_y).toFloat(),
                    0f)
            animationSet.duration = 300L
            animationSet.interpolator = EaseInterpolator()
            animationSet.addAnimation(alphaAnimationSet)
            animationSet.addAnimation(alphaAnimationMove)
            // The runnable, if any, runs only when the combined animation ends.
            animationSet.setAnimationListener(AnimationEndListener(runnable))
            startAnimation(animationSet)
            visibility = VISIBLE
        }
    }

    interface PositionListener {
        fun onChanged(x: Int, y: Int)
    }

    class AnimationEndListener(private val runnable: Runnable?) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            if (runnable != null) runnable.run()
        }

        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
    }

    init {
        val tabMargin = resources.getDimensionPixelSize(R.dimen.hover_tab_margin)
        val sidePadding = resources.getDimensionPixelSize(R.dimen.hover_message_side_padding)
        // The view starts hidden until appear is called; with clipping turned off, children can
        // draw into the padding.
        visibility = GONE
        clipToPadding = false
        clipChildren = false
        setPadding(sidePadding, tabMargin, sidePadding, tabMargin)
        setupTouchListener()
    }
}
