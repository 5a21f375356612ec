package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout

import android.content.Context

/** A menu button that shows no badge. */
internal class DefaultMenuLayout @JvmOverloads constructor(
    context: Context,
    iconResId: Int,
    tintResId: Int? = null,
) : MenuLayout(context, iconResId, tintResId) {
    override fun updateNotificationBadge(count: Int) {
    }
}
