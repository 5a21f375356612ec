package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

/** The pop's look: its icon, its feed screen's close icon and toolbar height, over the kit's common theme. */
class BuzzAdPopTheme(zenvitecTheme: ZenvitecTheme<*>) : ZenvitecTheme<BuzzAdPopTheme>() {
    @get:DrawableRes
    var popFeedCloseIconResId = android.R.drawable.ic_menu_close_clear_cancel
        private set

    /** The pop icon's image. */
    @get:DrawableRes
    var iconResId = R.drawable.bz_pop_icon
        private set

    /** The pop icon's image while a reward waits. */
    @get:DrawableRes
    var rewardReadyIconResId = R.drawable.bz_pop_icon_reward_ready
        private set

    private var toolbarHeightDp = 56

    init {
        super.apply(zenvitecTheme)
    }

    fun popFeedCloseIconResId(@DrawableRes resId: Int): BuzzAdPopTheme = apply { popFeedCloseIconResId = resId }

    fun toolbarHeight(heightDp: Int): BuzzAdPopTheme = apply { toolbarHeightDp = heightDp }

    /** An id that names no resource (the in-app theme's unset -1) keeps the pop's own icon. */
    fun iconResId(@DrawableRes resId: Int): BuzzAdPopTheme = apply { if (resId > 0) iconResId = resId }

    /** An id that names no resource (the in-app theme's unset -2) keeps the pop's own icon. */
    fun rewardReadyIconResId(@DrawableRes resId: Int): BuzzAdPopTheme = apply { if (resId > 0) rewardReadyIconResId = resId }

    /** The toolbar's height in pixels on this context's screen. */
    fun getToolbarHeight(context: Context): Int = (toolbarHeightDp * context.resources.displayMetrics.density).toInt()

    companion object {
        @JvmStatic
        val default: BuzzAdPopTheme
            get() = BuzzAdPopTheme(BuzzAdTheme.globalTheme)
    }
}
