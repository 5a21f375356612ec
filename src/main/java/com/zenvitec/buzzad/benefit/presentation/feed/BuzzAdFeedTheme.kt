package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

/** The feed screen's theme. */
class BuzzAdFeedTheme : ZenvitecTheme<BuzzAdFeedTheme>() {
    /** The colour resource of the feed's background, white unless set. */
    var backgroundColor: Int = android.R.color.white

    init {
        // the kit's own colours until the host sets others: the daily reward screens colour with them
        colorPrimary = R.color.ba_base_color_primary
        colorPrimaryLighter = R.color.ba_base_color_primary_lighter
    }

    /** The tabs' background colour resource. */
    var tabBackgroundColor: Int = android.R.color.white

    /** The colour resource of the selected tab's indicator, or null for the tab background's. */
    var tabIndicatorColor: Int? = null

    /** A drawable selector that marks the selected tab, or null. */
    var tabIndicatorSelector: Int? = null

    /** The selector that marks the selected tab when neither an indicator colour nor a selector is set. */
    val defaultTabIndicatorSelector: Int = R.drawable.bz_feed_tab_indicator_selector

    /** The colour selector of the tabs' titles. */
    var tabTextColorSelector: Int = R.color.bz_feed_tab_text_color_selector

    /** The feed toolbar's height in pixels. */
    fun getToolbarHeight(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.bz_feed_toolbar_height)

    companion object {
        /** A new theme each call, so callers may change it freely. */
        val default: BuzzAdFeedTheme
            @JvmName("newDefault") get() = BuzzAdFeedTheme()

        @JvmStatic
        fun getDefault(): BuzzAdFeedTheme = BuzzAdFeedTheme()
    }
}
