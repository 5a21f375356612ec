package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context

/** Opts the user in to the pop and shows it; the feed's button offers it while it is not yet on. */
interface OptInAndShowCommand {
    val isEnabled: Boolean

    fun execute(context: Context, feedUnitId: String)
}
