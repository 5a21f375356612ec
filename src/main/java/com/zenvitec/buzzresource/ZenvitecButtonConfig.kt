package com.zenvitec.buzzresource

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * The colors and corner radius a [ZenvitecButton] draws with. The Builder starts from the library's
 * default colors.
 */
class ZenvitecButtonConfig private constructor(
    val defaultButtonColor: Int,
    val pressedButtonColor: Int,
    val rippleButtonColor: Int,
    val defaultTextColor: Int,
    val pressedTextColor: Int,
    val cornerRadius: Float,
) {
    class Builder(context: Context) {
        private var defaultButtonColor = ContextCompat.getColor(context, R.color.zenvitec_button_default)
        private var pressedButtonColor = ContextCompat.getColor(context, R.color.zenvitec_button_pressed)
        private var rippleButtonColor = ContextCompat.getColor(context, R.color.zenvitec_button_ripple)
        private var defaultTextColor = ContextCompat.getColor(context, R.color.zenvitec_button_text_default)
        private var pressedTextColor = ContextCompat.getColor(context, R.color.zenvitec_button_text_pressed)
        private var cornerRadius = context.resources.getDimension(R.dimen.zenvitec_button_corner_radius)

        fun defaultButtonColor(color: Int) = apply { defaultButtonColor = color }
        fun pressedButtonColor(color: Int) = apply { pressedButtonColor = color }
        fun rippleButtonColor(color: Int) = apply { rippleButtonColor = color }
        fun defaultTextColor(color: Int) = apply { defaultTextColor = color }
        fun pressedTextColor(color: Int) = apply { pressedTextColor = color }
        fun cornerRadius(radius: Float) = apply { cornerRadius = radius }

        fun build() = ZenvitecButtonConfig(
            defaultButtonColor, pressedButtonColor, rippleButtonColor,
            defaultTextColor, pressedTextColor, cornerRadius,
        )
    }
}
