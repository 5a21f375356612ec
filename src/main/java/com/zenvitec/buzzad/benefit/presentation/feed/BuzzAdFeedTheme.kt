package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

/** The feed screen's theme. */
class BuzzAdFeedTheme : ZenvitecTheme<BuzzAdFeedTheme>() {
    companion object {
        /** A new theme each call, so callers may change it freely. */
        val default: BuzzAdFeedTheme
            @JvmName("newDefault") get() = BuzzAdFeedTheme()

        @JvmStatic
        fun getDefault(): BuzzAdFeedTheme = BuzzAdFeedTheme()
    }
}
