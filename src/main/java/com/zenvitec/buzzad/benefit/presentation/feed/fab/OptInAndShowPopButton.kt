package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme

/** The feed's opt-in button: its label shows at the top of the list and folds away once the list scrolls. */
class OptInAndShowPopButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ExtendedFloatingActionButton(context, attrs) {

    fun onScroll(firstVisibleItemPosition: Int) {
        if (firstVisibleItemPosition > 0) shrink() else extend()
    }

    fun setBuzzAdTheme(theme: BuzzAdFeedTheme) {
        val color = theme.colorPrimary(context)
        if (color != 0) backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
    }
}
