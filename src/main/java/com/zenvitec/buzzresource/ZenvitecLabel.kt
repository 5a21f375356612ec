/*
 * Outlined pill label: a text view whose background is a transparent rounded rectangle stroked in
 * the current text color. The background is rebuilt when the size changes, so the corner radius
 * stays at half the shorter side. It is also rebuilt when the text color changes, so the outline
 * follows, while drawableStateChanged updates only the stroke color. Padding and text appearance
 * are fixed to library dimensions and bzv_h9. The overridden setters reject any other value with a
 * warning, and setBackground does the same for any drawable but its own.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zenvitec.lib.BuzzLog
import kotlin.math.min

class ZenvitecLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_label_padding_horizontal)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_label_padding_vertical)

    /**
     * The only text appearance that both setTextAppearance overrides accept.
     */
    private val textAppearanceRes = R.style.bzv_h9

    /**
     * The current outline drawable, and the only one that setBackground passes through.
     */
    private var backgroundDrawable: Drawable? = null

    init {
        validateAttributes(attrs)

        // Both calls go through the overridden setters with the managed values, so those setters'
        // checks let them through.
        applyPadding()
        applyTextAppearance()
    }

    private fun applyPadding() {
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    private fun applyTextAppearance() {
        setTextAppearance(context, textAppearanceRes)
    }

    /**
     * The radius is computed from the current width and height. A call before layout therefore
     * sees 0 and gets radius 0, and onSizeChanged rebuilds the drawable once a real size exists.
     */
    private fun updateBackground() {
        backgroundDrawable =
            GradientDrawable().apply {
                val color = ContextCompat.getColor(context, android.R.color.transparent)
                setColor(color)
                // Half the shorter side gives fully round ends: a 120 x 40 label gets radius 20.
                cornerRadius = min(width, height) * 0.5f
                setStroke(
                    resources.getDimensionPixelSize(R.dimen.zenvitec_label_stroke_width),
                    currentTextColor
                )
            }
        // Applied with setBackgroundDrawable rather than the overridden setBackground, so the
        // drawable check there is not involved.
        setBackgroundDrawable(backgroundDrawable)
    }

    /**
     * This method only logs, and the attributes still apply. It logs at most one warning:
     * background is checked first, then any padding attribute, then textAppearance.
     */
    private fun validateAttributes(attrs: AttributeSet?) {
        attrs?.let {
            if (it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "background"
                ) != null
            ) {
                BuzzLog.w(
                    TAG,
                    "Do not set the background; $TAG manages its own background drawable."
                )
            } else if (it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "padding"
                ) != null ||
                it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "paddingLeft"
                ) != null ||
                it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "paddingTop"
                ) != null ||
                it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "paddingRight"
                ) != null ||
                it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "paddingBottom"
                ) != null ||
                it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "paddingHorizontal"
                ) != null ||
                it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "paddingVertical"
                ) != null
            ) {
                BuzzLog.w(
                    TAG,
                    "Do not set padding; $TAG manages its own padding."
                )
            } else if (it.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "textAppearance"
                ) != null
            ) {
                BuzzLog.w(
                    TAG,
                    "Do not set textAppearance; $TAG manages its own textAppearance"
                )
            }
        }
    }

    /**
     * Every size change replaces the background, so the radius matches the new dimensions.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }

    override fun setBackground(drawable: Drawable?) {
        if (drawable != backgroundDrawable) {
            BuzzLog.w(
                TAG,
                "Do not set the background; $TAG manages its own background drawable."
            )
        } else {
            super.setBackground(drawable)
        }
    }

    /**
     * setColor and setColorRes are aliases that go through the overridden setTextColor, so the
     * outline color changes along with the text.
     */
    fun setColor(color: Int) {
        setTextColor(color)
    }

    fun setColorRes(resId: Int) {
        setTextColor(ContextCompat.getColor(context, resId))
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (left != horizontalPadding || top != verticalPadding || right != horizontalPadding || bottom != verticalPadding) {
            BuzzLog.w(
                TAG,
                "Do not set padding; $TAG manages its own padding"
            )
        } else {
            super.setPadding(left, top, right, bottom)
        }
    }

    override fun setTextAppearance(resId: Int) {
        if (resId != textAppearanceRes) {
            BuzzLog.w(
                TAG,
                "Do not set textAppearance; $TAG manages its own textAppearance"
            )
        } else {
            super.setTextAppearance(resId)
        }
    }

    /**
     * Rebuilding the background here redraws the stroke in the new color.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        updateBackground()
    }

    fun setColor(colors: ColorStateList?) {
        setTextColor(colors)
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        updateBackground()
    }

    /**
     * Changes the stroke of the existing drawable in place instead of building a new one, so the
     * radius from the last size change is kept.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Keeps the outline on the text color for the new state.
        (backgroundDrawable as? GradientDrawable)?.setStroke(
            resources.getDimensionPixelSize(R.dimen.zenvitec_label_stroke_width),
            currentTextColor
        )
    }

    /**
     * This two-argument overload is guarded the same way as setTextAppearance(resId), and
     * applyTextAppearance calls it with bzv_h9.
     */
    override fun setTextAppearance(context: Context?, resId: Int) {
        if (resId != textAppearanceRes) {
            BuzzLog.w(
                TAG,
                "Do not set textAppearance; $TAG manages its own textAppearance"
            )
        } else {
            super.setTextAppearance(context, resId)
        }
    }

    companion object {
        private const val TAG = "ZenvitecLabel"
    }
}
