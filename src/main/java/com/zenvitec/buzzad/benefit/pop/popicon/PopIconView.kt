package com.zenvitec.buzzad.benefit.pop.popicon

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme

/** The pop's round icon: on the pop's feed screen it is the close button. */
class PopIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    private var theme: BuzzAdPopTheme? = null

    fun setTheme(theme: BuzzAdPopTheme) {
        this.theme = theme
    }

    fun setIcon(@DrawableRes resId: Int) {
        setImageResource(resId)
    }
}
