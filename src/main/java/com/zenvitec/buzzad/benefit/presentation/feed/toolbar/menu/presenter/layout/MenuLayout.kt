/*
 * Base toolbar menu view: it inflates the shared menu-item layout, sets its icon and optional
 * tint, and adds it as its only child. Subclasses read the public badge views found here and
 * decide how updateNotificationBadge shows them.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import com.zenvitec.buzzad.benefit.presentation.feed.R

abstract class MenuLayout(
    context: Context,
    iconResId: Int,
    tintResId: Int? = null,
) : RelativeLayout(context) {

    companion object {
        /**
         * DefaultToolbarMenu passes this value to hide the badge, and both subclasses treat any
         * count of 0 or less as hidden.
         */
        const val HIDE_BADGE_COUNT = 0
        const val SHOW_BADGE_COUNT = 1
    }

    /**
     * Inflated with no parent and then attached in init, so the item view sits inside this
     * RelativeLayout.
     */
    private val view: View = inflate(context, R.layout.bz_view_feed_toolbar_menu_item, null)

    val notificationBadge: ImageView = view.findViewById(R.id.notificationBadge)
    val countNotificationBadgeLayout: LinearLayout = view.findViewById(R.id.countNotificationBadgeLayout)
    val countNotificationBadgeNinePlus: ImageView = view.findViewById(R.id.countNotificationBadgeNinePlus)
    val countNotificationBadge: TextView = view.findViewById(R.id.countNotificationBadge)

    init {
        val menuIcon = view.findViewById<ImageView>(R.id.menuIcon)
        menuIcon.setImageResource(iconResId)
        tintResId?.let { ImageViewCompat.setImageTintList(menuIcon, ColorStateList.valueOf(it)) }
        addView(view)
    }

    abstract fun updateNotificationBadge(count: Int)

    /**
     * Looked up on each access instead of being cached, and it resolves to the same view whose
     * image init set.
     */
    private val icon: ImageView
        get() = view.findViewById(R.id.menuIcon)

    private val hasIconTint: Boolean
        get() = ImageViewCompat.getImageTintList(icon) != null

    // Only re-tints icons that already carry a tint
    internal fun changeTint(tintResId: Int) {
        if (hasIconTint) {
            setTint(tintResId)
        }
    }

    fun setTint(tintResId: Int) {
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(tintResId))
    }
}
