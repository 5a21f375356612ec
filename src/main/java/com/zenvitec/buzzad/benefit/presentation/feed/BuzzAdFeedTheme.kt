package com.zenvitec.buzzad.benefit.presentation.feed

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

    companion object {
        /** A new theme each call, so callers may change it freely. */
        val default: BuzzAdFeedTheme
            @JvmName("newDefault") get() = BuzzAdFeedTheme()

        @JvmStatic
        fun getDefault(): BuzzAdFeedTheme = BuzzAdFeedTheme()
    }
}
