package com.zenvitec.buzzresource

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Button whose background and text colors come entirely from zenvitecButtonConfig. Both are rebuilt
 * whenever a new config is assigned.
 */
open class ZenvitecButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /** Returns the configuration object assigned to this ZenvitecButton instance.
     *
     * By default, a configuration object with default ZenvitecButtonConfig values is returned.
     *
     * The configuration object can be changed after construction and must not be null.
     */
    var zenvitecButtonConfig: ZenvitecButtonConfig = ZenvitecButtonConfig.Builder(context).build()
        set(value) {
            field = value
            // Reassigning the config rebuilds the background and text colors immediately. A config
            // object is only read here and at construction.
            updateColors()
        }

    init {
        // The property initializer above runs before this block, so the default config is already
        // in place.
        updateColors()
    }

    private fun updateColors() {
        background = createBackground(
            zenvitecButtonConfig.defaultButtonColor,
            zenvitecButtonConfig.pressedButtonColor,
            zenvitecButtonConfig.rippleButtonColor
        )
        setTextColor(
            createTextColor(
                zenvitecButtonConfig.defaultTextColor,
                zenvitecButtonConfig.pressedTextColor
            )
        )
    }

    private fun createBackground(
        defaultColor: Int, pressedColor: Int, rippleColor: Int
    ): Drawable {
        return createRippleDrawable(defaultColor, pressedColor, rippleColor)
    }

    private fun createTextColor(
        defaultColor: Int, pressedColor: Int
    ): ColorStateList {
        // ColorStateList picks the first state set that matches, so the pressed entry must stay
        // ahead of the not-pressed one.
        return ColorStateList(arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_pressed)),
            intArrayOf(pressedColor, defaultColor))
    }

    private fun createRippleDrawable(
        defaultColor: Int, pressedColor: Int, rippleColor: Int
    ): Drawable {
        val defaultDrawable =
            GradientDrawable().apply {
                val color = createTextColor(defaultColor, pressedColor)
                setColor(color)
                cornerRadius = zenvitecButtonConfig.cornerRadius
            }

        val pressedDrawable =
            GradientDrawable().apply {
                val color = pressedColor
                setColor(color)
                cornerRadius = zenvitecButtonConfig.cornerRadius
            }

        // The third argument of RippleDrawable is its mask, so the ripple is clipped to the same
        // rounded corners as the content.
        return RippleDrawable(
            ColorStateList.valueOf(rippleColor), defaultDrawable, pressedDrawable
        )
    }
}
