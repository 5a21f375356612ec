package app.hover

import android.content.SharedPreferences
import android.graphics.Point
import gesture.GestureBlackBox

/**
 * A [HoverView]'s dock, content and the geometry of its drops and previews; the dock's side is kept in preferences.
 */
class HoverViewViewModel(
    val gestureBlackBox: GestureBlackBox,
    private val sharedPreferences: SharedPreferences,
    private val hoverConfig: HoverConfig,
    private val initialSidePosition: CollapsedDock.SidePosition?
) {
    var collapsedDock: CollapsedDock? = null
    var hoverContent: HoverContent? = null
        private set

    fun restoreVisualState(hoverView: HoverView) {
        if (sharedPreferences.contains(KEY_SIDE)) {
            collapsedDock = CollapsedDock(
                hoverView, hoverConfig,
                CollapsedDock.SidePosition(sharedPreferences.getInt(KEY_SIDE, 1), sharedPreferences.getFloat(KEY_POSITION, .5f))
            )
        }
    }

    fun initCollapsedDock(hoverView: HoverView) {
        if (collapsedDock == null) hoverView.setSideDock(initialSidePosition)
    }

    fun saveVisualState() {
        collapsedDock?.sidePosition()?.let {
            sharedPreferences.edit().putInt(KEY_SIDE, it.side).putFloat(KEY_POSITION, it.verticalDockPosition).apply()
        }
    }

    /**
     * The icon's centre where the drop, carried on by the drag's last step, comes to rest, and that centre's x and y
     * as fractions of the screen.
     */
    fun getCalculatedPosition(screenSize: Point, dropX: Int, dropY: Int): Triple<Point, Float, Float> {
        val center = ScreenUtils.getCenterPosition(gestureBlackBox.project(Point(dropX, dropY), FLING_STEPS), hoverConfig.tabSize)
        return Triple(
            center,
            (center.x.toFloat() / screenSize.x).coerceIn(0f, 1f),
            (center.y.toFloat() / screenSize.y).coerceIn(0f, 1f)
        )
    }

    /**
     * The preview sits beside the docked icon, towards the middle of the screen.
     */
    fun getCurrentPreviewPosition(width: Int): Point? {
        val dock = collapsedDock ?: return null
        val position = dock.position()
        val x = if (dock.sidePosition().side == 0) {
            position.x + hoverConfig.tabSize + hoverConfig.marginBetweenIconAndPreview
        } else {
            position.x - width - hoverConfig.marginBetweenIconAndPreview
        }
        return Point(x, position.y)
    }

    fun setHoverContent(hoverContent: HoverContent?, hoverView: HoverView) {
        this.hoverContent = hoverContent
        if (hoverView.isIconAddedToWindow) {
            hoverView.tabIconView.removeAllViews()
            hoverContent?.iconView?.view?.let { hoverView.tabIconView.addView(it) }
        }
    }

    companion object {
        private const val KEY_SIDE = "dock_side"
        private const val KEY_POSITION = "dock_position"
        private const val FLING_STEPS = 3
    }
}
