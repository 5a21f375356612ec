/*
 * A clickable text chip that keeps its own selected flag and repaints itself on every change:
 * white text on the selected background, or black text on the unselected background. By default a
 * click toggles the flag through setSelected, but a parent that sets another click listener
 * replaces that toggle.
 */
package com.mitetix.nstation.ui.control

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import nstation.DrawableResources

class CustomChip : AppCompatTextView {
    constructor(context: Context) : super(context) {
        initChip()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initChip()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initChip()
    }

    /**
     * setSelected does not call super and isSelected reads only this field, so View's built-in
     * selected state is never changed by this class.
     */
    private var selected = false
    private fun initChip() {
        isClickable = true
        isFocusable = true
        setOnClickListener { v -> toggleSelected(v) }
    }

    private fun toggleSelected(v: View) {
        setSelected(!isSelected)
    }

    override fun setSelected(value: Boolean) {
        selected = value
        if (value) {
            setTextColor(Color.WHITE)
            setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableResources.bg_chip_selected))
        } else {
            setTextColor(Color.BLACK)
            setBackgroundDrawable(ContextCompat.getDrawable(context, DrawableResources.bg_chip_unselected))
        }
    }

    override fun isSelected(): Boolean {
        return selected
    }
}
