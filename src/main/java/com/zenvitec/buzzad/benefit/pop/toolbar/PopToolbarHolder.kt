package com.zenvitec.buzzad.benefit.pop.toolbar

/** A pop toolbar whose menu items show badges. */
interface PopToolbarHolder {
    fun setNotificationBadgeVisibility(type: PopMenuItemType, visible: Boolean)

    fun setCountNotificationBadgeVisibility(type: PopMenuItemType, count: Int)
}
