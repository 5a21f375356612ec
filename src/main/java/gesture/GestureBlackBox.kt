package gesture

import android.graphics.Point

/**
 * Records the points of a drag so that where a fling is heading can be told at the drop.
 */
class GestureBlackBox(private val screenSize: Point) {
    private val points = ArrayList<Point>()

    fun addGesturePoint(point: Point) {
        points.add(point)
    }

    fun clear() {
        points.clear()
    }

    /**
     * The drop point moved on by the last step of the drag times [steps], kept on the screen.
     */
    fun project(drop: Point, steps: Int): Point {
        if (points.size < 2) return drop
        val last = points[points.size - 1]
        val previous = points[points.size - 2]
        return Point(
            (drop.x + (last.x - previous.x) * steps).coerceIn(0, screenSize.x),
            (drop.y + (last.y - previous.y) * steps).coerceIn(0, screenSize.y)
        )
    }
}
