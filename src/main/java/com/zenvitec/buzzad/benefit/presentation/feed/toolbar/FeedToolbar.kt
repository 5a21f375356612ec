/*
 * Adds the default feed toolbar layout into this FrameLayout and gives setters for its icon, icon
 * tint, title and right-side menu buttons. DefaultFeedToolbarHolder calls these setters right
 * after construction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.ImageViewCompat

import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout

class FeedToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Because this view is passed as the root, the layout is attached to it and this FrameLayout
     * is returned, so the lookups below search its children.
     */
    private val rootView = View.inflate(context, R.layout.bz_view_feed_toolbar_default, this)

    private val titleView = rootView.findViewById<TextView>(R.id.textTitle)
    private val iconView = rootView.findViewById<ImageView>(R.id.imageIcon)
    private val rightMenuLayout =
        rootView.findViewById<LinearLayout>(R.id.toolbarRightMenuLayout)

    /**
     * Buttons are appended to the right menu layout in the order of the calls.
     */
    fun addRightMenuButton(menuLayout: MenuLayout) {
        rightMenuLayout.addView(menuLayout)
    }

    fun setIconResource(resourceId: Int) {
        iconView.setImageResource(resourceId)
        // Setting an image also makes the icon visible.
        iconView.visibility = VISIBLE
    }

    fun setIconTint(color: Int) {
        // Applies one colour to the icon in every view state.
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color))
    }

    fun setTitle(text: String) {
        titleView.text = text
    }
}
