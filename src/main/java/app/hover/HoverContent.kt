package app.hover

import android.view.View

/**
 * What a [HoverView] shows: the view in its floating icon and the view of its preview message.
 */
interface HoverContent {
    val iconView: HoverContentView?
    val messageView: HoverContentView?
}

interface HoverContentView {
    val view: View
}
