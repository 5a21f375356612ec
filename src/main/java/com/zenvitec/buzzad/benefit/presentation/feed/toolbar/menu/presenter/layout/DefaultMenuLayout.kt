package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout

import android.content.Context

/** A menu button that shows no badge. */
internal class DefaultMenuLayout(
    context: Context,
    iconResId: Int,
    tintResId: Int?,
) : MenuLayout(context, iconResId, tintResId) {
    override fun updateNotificationBadge(count: Int) {
    }
}
