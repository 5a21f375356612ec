package com.zenvitec.buzzad.benefit.pop.toolbar

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder

/** The pop feed's toolbar: the feed's toolbar, whose pop menu items (added by a subclass) carry badges. */
open class DefaultPopToolbarHolder : DefaultFeedToolbarHolder(), PopToolbarHolder {
    var feedConfig: FeedConfig? = null
    var shouldShowPotto = false
    var popEventTracker: PopEventTracker? = null
    var popEventSession: PopEventSession? = null
    protected val popMenuItems = mutableMapOf<PopMenuItemType, PopMenuImageView>()

    override fun setNotificationBadgeVisibility(type: PopMenuItemType, visible: Boolean) {
        val item = popMenuItems[type] ?: return
        if (visible) item.showNotificationBadge() else item.hideNotificationBadge()
    }

    override fun setCountNotificationBadgeVisibility(type: PopMenuItemType, count: Int) {
        val item = popMenuItems[type] ?: return
        if (count > 0) item.showCountNotificationBadge(count) else item.hideCountNotificationBadge()
    }
}
