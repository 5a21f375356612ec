package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType

/** A toolbar holder whose menu buttons come from a menu factory and report clicks by type. */
interface BuzzToolbarHolder : FeedToolbarHolder {
    fun setToolbarMenuFactory(toolbarMenuFactory: FeedToolbarMenuFactory)

    fun updateNotificationBadges()

    fun setToolbarMenuClickListener(toolbarMenuClickListener: MenuClickListener)

    interface MenuClickListener {
        fun onClick(type: MenuType)
    }
}
