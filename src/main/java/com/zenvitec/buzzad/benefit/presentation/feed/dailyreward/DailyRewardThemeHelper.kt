package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Tints the daily reward screens' drawables with the feed theme's colours. */
internal object DailyRewardThemeHelper {
    /** colorRes is a colour resource; a missing drawable or an unset colour (0) leaves the drawable as it is. */
    fun setTint(context: Context, drawable: Drawable?, colorRes: Int) {
        if (drawable == null || colorRes == 0) return
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorRes))
    }
}
