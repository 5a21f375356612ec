/*
 * Selectable grid cell: a FrameLayout that inflates an icon, a title and a background ImageView,
 * and flips its selected state on every click. The background image is an oval in
 * selectedBackgroundColor, and it is visible while the item is pressed or selected. Selection also
 * switches the title between bold and regular text appearances. Init reads the title, icon and
 * colors from XML attributes, falling back to library resources, and logs a warning when
 * background, padding or textAppearance is set in XML. setBackground and setPadding refuse any
 * value other than the managed drawable and padding, logging a warning instead.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.lib.BuzzLog

class ZenvitecGridItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Managed padding in pixels. setPadding applies a call only when left and right equal
     * horizontalPadding and top and bottom equal verticalPadding.
     */
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_horizontal)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_vertical)

    /**
     * The oval shown in backgroundView, and the only drawable that setBackground lets through. It
     * is replaced every time updateSelectedBackground runs.
     */
    private var selectedDrawable: Drawable? = null

    private val backgroundView: ImageView
    private val titleView: TextView
    private val iconView: ImageView
    private var textColor: Int
    private var selectedBackgroundColor: Int

    init {
        // Inflation must come before the findViewById calls below, because those calls look the
        // children up inside this view.
        inflate(context, R.layout.zenvitec_view_grid_item, this)
        validateAttributes(attrs)

        backgroundView = findViewById(R.id.zenvitecGridItemBackground)
        titleView = findViewById(R.id.zenvitecGridItemTitle)
        iconView = findViewById(R.id.zenvitecGridItemIcon)

        // Each attribute has a fallback. A missing icon gives bzv_ic_check, missing colors give
        // the default color resources, and a missing title leaves the inflated text as it is.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ZenvitecGridItem, 0, 0)
        try {
            typedArray.getString(R.styleable.ZenvitecGridItem_zenvitec_grid_item_title)?.let { setText(it) }
            setIcon(typedArray.getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_icon_src, R.drawable.bzv_ic_check))
            textColor = ContextCompat.getColor(context, typedArray.getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_text_color, R.color.zenvitec_grid_item_text_color_default))
            selectedBackgroundColor = ContextCompat.getColor(context, typedArray.getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_bg_color, R.color.zenvitec_grid_item_bg_color_default))
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a lookup throws.
            typedArray.recycle()
        }

        titleView.setTextColor(textColor)

        isClickable = true
        isFocusable = true

        // The oval can only be built here, after selectedBackgroundColor has been read above.
        updateSelectedBackground()
    }

    private fun updateSelectedBackground() {
        selectedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(selectedBackgroundColor)
        }
        // The oval goes into the child ImageView, not the view background. It is shown or hidden
        // only through that child's visibility.
        backgroundView.setImageDrawable(selectedDrawable)
    }

    /**
     * Bold h8 when selected, plain h8 otherwise.
     */
    private fun updateTextAppearance() {
        if (isSelected) {
            titleView.setTextAppearance(context, R.style.bzv_h8_bold)
        } else {
            titleView.setTextAppearance(context, R.style.bzv_h8)
        }
    }

    /**
     * This method only warns and removes nothing. Because of the else-if chain, it logs at most
     * one warning: background is checked first, then any padding attribute, then textAppearance.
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
                    "do not set the background; $TAG manages its own background drawable."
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
     * Selection flips before the normal click handling, so click listeners already see the new
     * isSelected value.
     */
    override fun performClick(): Boolean {
        isSelected = !isSelected
        return super.performClick()
    }

    override fun setBackground(drawable: Drawable?) {
        // Any drawable other than the current selectedDrawable is logged and ignored.
        if (drawable != selectedDrawable) {
            BuzzLog.w(
                TAG,
                "Do not set the background; $TAG manages its own background drawable."
            )
        } else {
            super.setBackground(drawable)
        }
    }

    fun setIcon(resId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(context, resId))
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Example: with horizontalPadding 16 and verticalPadding 8, setPadding(16, 8, 16, 8) is
        // applied, while setPadding(0, 0, 0, 0) only logs.
        if (left != horizontalPadding || top != verticalPadding || right != horizontalPadding || bottom != verticalPadding) {
            BuzzLog.w(
                TAG,
                "Do not set padding; $TAG manages its own padding"
            )
        } else {
            super.setPadding(left, top, right, bottom)
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)

        // Releasing a press on a selected item keeps the oval visible, because selection alone is
        // enough.
        backgroundView.visibility = if (pressed || isSelected) VISIBLE else INVISIBLE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (isSelected != selected) {
            isSelected = selected
            refreshDrawableState()
        }

        // These run on every call, even when the value is unchanged, so the title style and oval
        // visibility always match the current state.
        updateTextAppearance()
        backgroundView.visibility = if (isPressed || isSelected) VISIBLE else INVISIBLE
    }

    /**
     * Rebuilds the oval in the new color. setSelectedBackgroundColorRes below resolves a resource
     * first and then takes the same path.
     */
    fun setSelectedBackgroundColor(color: Int) {
        selectedBackgroundColor = color
        updateSelectedBackground()
    }

    fun setSelectedBackgroundColorRes(resId: Int) {
        val color = ContextCompat.getColor(context, resId)
        selectedBackgroundColor = color
        updateSelectedBackground()
    }

    fun setText(resId: Int) {
        titleView.text = context.getString(resId)
    }

    /**
     * Keeps textColor in step with the title's actual color. setTextColorRes does the same after
     * resolving a resource.
     */
    fun setTextColor(color: Int) {
        textColor = color
        titleView.setTextColor(color)
    }

    fun setTextColorRes(resId: Int) {
        val color = ContextCompat.getColor(context, resId)
        textColor = color
        titleView.setTextColor(color)
    }

    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    fun setText(text: String) {
        titleView.text = text
    }

    companion object {
        private const val TAG = "ZenvitecGridItem"
    }
}
