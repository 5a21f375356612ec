package app.hover

import android.view.View

/**
 * Touches and drags of a floating view; positions are the view's origin on the screen.
 */
interface TouchListener {
    fun onTouchDown(view: View)
    fun onTouchUp(view: View)
    fun onDragStart(view: View, xAsPercentage: Float, yAsPercentage: Float)
    fun onDragTo(view: View, xAsPercentage: Float, yAsPercentage: Float)
    fun onReleasedAt(view: View, xAsPercentage: Float, yAsPercentage: Float)
    fun onTap(view: View)
    fun onDragCancel(view: View)
}
