package app.hover

import android.graphics.Point

/**
 * Where a collapsed [HoverView]'s icon rests: a side of the screen and a height on it.
 */
class CollapsedDock(
    private val hoverView: HoverView,
    private val hoverConfig: HoverConfig,
    private val sidePosition: SidePosition
) {
    fun sidePosition(): SidePosition = sidePosition

    fun position(): Point = sidePosition.calculateDockPosition(hoverView.screenSize, hoverConfig)

    /**
     * [side] 0 is the left side, 1 the right; [verticalDockPosition] is the icon centre's height as a fraction of
     * the screen's.
     */
    class SidePosition(val side: Int, val verticalDockPosition: Float) {
        fun calculateDockPosition(screenSize: Point, hoverConfig: HoverConfig): Point {
            val x = if (side == 0) {
                hoverConfig.marginBetweenIconAndScreenEdge
            } else {
                screenSize.x - hoverConfig.tabSize - hoverConfig.marginBetweenIconAndScreenEdge
            }
            return Point(x, (screenSize.y * verticalDockPosition).toInt() - hoverConfig.tabSize / 2)
        }
    }
}
