/*
 * Toolbar menu icon that inflates its layout into itself and controls the icon image, its tint and
 * two badges, a plain dot and a counter. The tint from the constructor is applied only when it is
 * not RESOURCE_ID_NOT_SET. Later, changeTint only recolors an icon that already has a tint list,
 * while setIconTint always applies one. The counter shows digits up to 9 and switches to a
 * separate nine-plus image above that.
 */
package com.zenvitec.buzzad.benefit.pop.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.zenvitec.buzzad.benefit.pop.R

/**
 * @param context
 * @param itemImageResId : The image resource id of the Menu item.
 * @param tintResId : The tint set to the Menu item.
 * If [RESOURCE_ID_NOT_SET] is inputted the tint is not set and should be handled by the caller.
 */
@SuppressLint("ViewConstructor")
class PopMenuImageView(
    context: Context,
    @DrawableRes val itemImageResId: Int,
    @ColorRes val tintResId: Int
) : RelativeLayout(context) {

    /**
     * With this view passed as root, inflate attaches the layout and returns this view, so the
     * lookups below search its own children.
     */
    private val rootView: View = inflate(context, R.layout.benefit_pop_view_pop_menu, this)

    private val notificationBadge: ImageView
    private val countNotificationBadgeLayout: LinearLayout
    private val countNotificationBadgeNinePlus: ImageView
    private val countNotificationBadge: TextView
    private val imageMenuItem: ImageView

    init {
        notificationBadge = rootView.findViewById(R.id.notificationBadge)
        countNotificationBadgeLayout = rootView.findViewById(R.id.countNotificationBadgeLayout)
        countNotificationBadgeNinePlus = rootView.findViewById(R.id.countNotificationBadgeNinePlus)
        countNotificationBadge = rootView.findViewById(R.id.countNotificationBadge)
        imageMenuItem = rootView.findViewById(R.id.imageMenuItem)

        imageMenuItem.setImageResource(itemImageResId)
        // When the tint is skipped, the icon has no tint list unless the inflated layout sets one,
        // and then isIconTinted returns false.
        if (tintResId != RESOURCE_ID_NOT_SET) {
            ImageViewCompat.setImageTintList(
                imageMenuItem,
                ColorStateList.valueOf(ContextCompat.getColor(context, tintResId))
            )
        }
    }

    private fun isIconTinted(): Boolean {
        return ImageViewCompat.getImageTintList(imageMenuItem) != null
    }
    
    /**
     * Example: built with RESOURCE_ID_NOT_SET and no tint in the layout, changeTint does nothing.
     * Calling setIconTint first makes later changeTint calls take effect.
     */
    fun changeTint(colorResId: Int) {
        if (isIconTinted()) {
            setIconTint(ContextCompat.getColor(context, colorResId))
        }
    }

    fun hideCountNotificationBadge() {
        countNotificationBadgeLayout.visibility = GONE
    }

    fun hideNotificationBadge() {
        notificationBadge.visibility = GONE
    }

    fun setIconTint(color: Int) {
        ImageViewCompat.setImageTintList(
            imageMenuItem, ColorStateList.valueOf(
                color
            )
        )
    }

    /**
     * Example: a count of 12 shows the nine-plus image and hides the text, while 5 shows the text
     * "5". Zero and negative counts take the else branch and are shown as written.
     */
    fun showCountNotificationBadge(count: Int) {
        countNotificationBadgeLayout.visibility = VISIBLE
        if (count > 9) {
            countNotificationBadgeNinePlus.visibility = VISIBLE
            countNotificationBadge.visibility = GONE
        } else {
            countNotificationBadgeNinePlus.visibility = GONE
            countNotificationBadge.visibility = VISIBLE
            countNotificationBadge.text = "$count"
        }
    }

    fun showNotificationBadge() {
        notificationBadge.visibility = VISIBLE
    }

    companion object {
        const val RESOURCE_ID_NOT_SET = -1
    }
}
