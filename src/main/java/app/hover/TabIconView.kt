package app.hover

import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.ViewConfiguration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.hypot

/**
 * The floating icon: it reports taps, drags and drops to its [IconViewListener] as its origin on the screen, below
 * the status bar.
 */
class TabIconView(context: Context, private val statusBarHeight: Int) : BaseFloatingView(context) {

    interface IconViewListener {
        fun onActionDown()
        fun onActionUp(posX: Int, posY: Int)
        fun onConfigurationChanged()
        fun onDrag(posX: Int, posY: Int)
        fun onDragStarted()
        fun onDrop(posX: Int, posY: Int)
        fun onDropOnExit()
        fun onTap()
    }

    private val enabledSubject = PublishSubject.create<Boolean>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: IconViewListener? = null
    private var downX = 0f
    private var downY = 0f
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private var dragging = false

    fun setOnIconViewListener(listener: IconViewListener?) {
        this.listener = listener
    }

    /** Each later change of [isEnabled]. */
    fun isEnabledSubject(): Observable<Boolean>? = enabledSubject

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        enabledSubject.onNext(enabled)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val x = (event.rawX - touchOffsetX).toInt()
        val y = (event.rawY - touchOffsetY).toInt() - statusBarHeight
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                downX = event.rawX
                downY = event.rawY
                touchOffsetX = event.x
                touchOffsetY = event.y
                listener?.onActionDown()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && hypot(event.rawX - downX, event.rawY - downY) >= touchSlop) {
                    dragging = true
                    listener?.onDragStarted()
                }
                if (dragging) listener?.onDrag(x, y)
            }
            MotionEvent.ACTION_UP -> if (dragging) listener?.onActionUp(x, y) else listener?.onTap()
            MotionEvent.ACTION_CANCEL -> if (dragging) listener?.onActionUp(x, y)
        }
        return true
    }

    /** A drop on the exit closes; any other drop settles the icon. */
    fun handleDrop(isInExitZone: Boolean, posX: Int, posY: Int) {
        if (isInExitZone) listener?.onDropOnExit() else listener?.onDrop(posX, posY)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        listener?.onConfigurationChanged()
    }

    fun appear(onAppeared: () -> Unit) {
        visibility = VISIBLE
        scaleX = 0f
        scaleY = 0f
        animate().setListener(null).setInterpolator(null).scaleX(1f).scaleY(1f).setDuration(ANIMATION_MILLIS)
            .withEndAction(onAppeared).start()
    }

    fun disappear(onDisappeared: () -> Unit) {
        animate().setListener(null).setInterpolator(null).scaleX(0f).scaleY(0f).setDuration(ANIMATION_MILLIS)
            .withEndAction {
                visibility = GONE
                onDisappeared()
            }.start()
    }

    companion object {
        private const val ANIMATION_MILLIS = 200L
    }
}
