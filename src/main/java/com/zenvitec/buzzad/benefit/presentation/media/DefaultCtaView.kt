package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

/** The kit's own call-to-action button: a CtaView with its text centred. */
class DefaultCtaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CtaView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }
}
