package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout

interface ToolbarMenu {
    val layout: MenuLayout

    fun updateNotificationBadge()
}
