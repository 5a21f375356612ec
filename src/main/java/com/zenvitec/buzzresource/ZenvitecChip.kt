/*
 * Material chip built inside a context wrapped in the library's Theme_Zenvitec_BuzzResource theme,
 * so its chipStyle default resolves against that theme.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import com.google.android.material.chip.Chip

class ZenvitecChip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.chipStyle,
) : Chip(
    ContextThemeWrapper(context, R.style.Theme_Zenvitec_BuzzResource),
    attrs,
    defStyleAttr,
)
