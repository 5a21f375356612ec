package app.hover

/**
 * A view that keeps the position it was given in its window.
 */
interface WindowPositionable {
    fun setXOnWindow(x: Int)
    fun setYOnWindow(y: Int)
}
