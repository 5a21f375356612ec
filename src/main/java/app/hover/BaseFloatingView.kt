package app.hover

import android.content.Context
import android.graphics.Point
import android.widget.FrameLayout

/**
 * A view that floats over the screen and keeps its position in the window.
 */
open class BaseFloatingView(context: Context) : FrameLayout(context), WindowPositionable {
    private var windowX = 0
    private var windowY = 0
    val xOnWindow: Int
        get() = windowX
    val yOnWindow: Int
        get() = windowY

    override fun setXOnWindow(x: Int) {
        windowX = x
    }

    override fun setYOnWindow(y: Int) {
        windowY = y
    }

    companion object {
        val INITIAL_POSITION = Point(0, 0)
    }
}
