package window

import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * Adds, moves and removes views in their own windows over other apps.
 */
class WindowViewController(private val windowManager: WindowManager) {

    fun addView(view: View, width: Int, height: Int, focusable: Boolean, position: Point? = null, gravity: Int = Gravity.TOP or Gravity.LEFT) {
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        }
        val flags = if (focusable) 0 else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        val params = WindowManager.LayoutParams(width, height, type, flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT)
        params.gravity = gravity
        params.x = position?.x ?: 0
        params.y = position?.y ?: 0
        windowManager.addView(view, params)
    }

    fun moveViewTo(view: View, x: Int, y: Int) {
        val params = view.layoutParams as? WindowManager.LayoutParams ?: return
        params.x = x
        params.y = y
        if (view.parent != null) windowManager.updateViewLayout(view, params)
    }

    fun removeView(view: View) {
        if (view.parent != null) windowManager.removeViewImmediate(view)
    }
}
