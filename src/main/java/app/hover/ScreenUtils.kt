package app.hover

import android.content.Context
import android.graphics.Point

object ScreenUtils {
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The centre of a square of [size] whose top-left corner is [position]. */
    fun getCenterPosition(position: Point, size: Int): Point = Point(position.x + size / 2, position.y + size / 2)
}
