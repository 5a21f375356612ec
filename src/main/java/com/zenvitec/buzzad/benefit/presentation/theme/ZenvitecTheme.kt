package com.zenvitec.buzzad.benefit.presentation.theme

import android.content.Context

/**
 * Common theme of the kit's screens: resource ids, 0 where unset. Each setter returns the theme
 * itself so that calls chain.
 */
abstract class ZenvitecTheme<T : ZenvitecTheme<T>> {
    var ctaBackgroundSelector: Int = 0
    var ctaTextColorSelector: Int = 0
    var rewardIcon: Int = 0
    var colorPrimary: Int = 0
    var colorPrimaryLighter: Int = 0

    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T

    fun ctaBackgroundSelector(resId: Int): T = self().also { ctaBackgroundSelector = resId }
    fun ctaTextColorSelector(resId: Int): T = self().also { ctaTextColorSelector = resId }
    fun rewardIcon(resId: Int): T = self().also { rewardIcon = resId }
    fun colorPrimary(resId: Int): T = self().also { colorPrimary = resId }
    fun colorPrimaryLighter(resId: Int): T = self().also { colorPrimaryLighter = resId }

    /** The colour resource of the primary colour: the one set, else the context theme's colorAccent. */
    fun colorPrimary(context: Context): Int {
        if (colorPrimary != 0) return colorPrimary
        val value = android.util.TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
        return value.resourceId
    }

    /** Copies every value that the other theme has set onto this one. */
    open fun apply(other: ZenvitecTheme<*>) {
        if (other.ctaBackgroundSelector != 0) ctaBackgroundSelector = other.ctaBackgroundSelector
        if (other.ctaTextColorSelector != 0) ctaTextColorSelector = other.ctaTextColorSelector
        if (other.rewardIcon != 0) rewardIcon = other.rewardIcon
        if (other.colorPrimary != 0) colorPrimary = other.colorPrimary
        if (other.colorPrimaryLighter != 0) colorPrimaryLighter = other.colorPrimaryLighter
    }
}
