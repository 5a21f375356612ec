/*
 * Menu layout that shows the count: a positive count reveals the count container, which holds
 * either the digit text or the 9+ image, and zero or less hides the container.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout

import android.content.Context
import android.view.View

internal class NumberNotificationMenuLayout(
    context: Context,
    val iconResId: Int,
    val tintResId: Int?,
) : MenuLayout(context, iconResId, tintResId) {
    override fun updateNotificationBadge(count: Int) {
        if (count > 0) {
            countNotificationBadgeLayout.visibility = View.VISIBLE
            // Counts above 9 show the "9+" badge instead of the number
            if (count > 9) {
                countNotificationBadgeNinePlus.visibility = View.VISIBLE
                // For example, 12 shows the 9+ image and hides the text, while 5 hides the image
                // and sets the text to "5".
                countNotificationBadge.visibility = View.GONE
            } else {
                countNotificationBadgeNinePlus.visibility = View.GONE
                countNotificationBadge.visibility = View.VISIBLE
                countNotificationBadge.text = count.toString()
            }
        } else {
            countNotificationBadgeLayout.visibility = View.GONE
        }
    }
}
