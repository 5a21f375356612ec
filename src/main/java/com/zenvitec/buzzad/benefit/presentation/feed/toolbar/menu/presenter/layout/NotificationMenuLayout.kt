/*
 * Menu layout whose badge is a plain dot: any positive count shows notificationBadge, while zero
 * or a negative count hides it, and the number itself is never shown.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout

import android.content.Context
import android.view.View

internal class NotificationMenuLayout(
    context: Context,
    val iconResId: Int,
    val tintResId: Int?,
) : MenuLayout(context, iconResId, tintResId) {

    override fun updateNotificationBadge(count: Int) {
        if (count > 0) {
            notificationBadge.visibility = View.VISIBLE
        } else {
            notificationBadge.visibility = View.GONE
        }
    }
}
