package com.zenvitec.buzzad.benefit.pop.inapppop

import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

/**
 * Copies settings from the given theme. Another BuzzAdInAppPopTheme also passes its icon ids,
 * while any other theme passes only its common settings.
 */
class BuzzAdInAppPopTheme(zenvitecTheme: ZenvitecTheme<*>) :
    ZenvitecTheme<BuzzAdInAppPopTheme>() {

    /**
     * Icon image resource.
     */
    @get:DrawableRes
    var iconResId = -1
        private set

    /**
     * Icon image resource for reward ready state.
     */
    @get:DrawableRes
    var rewardReadyIconResId = -2
        private set

    /**
     * Init common [ZenvitecTheme] with given [ZenvitecTheme]
     *
     * BuzzAdInAppPopTheme will inherit settings from given [ZenvitecTheme]
     */
    init {
        // The smart cast picks the apply(BuzzAdInAppPopTheme) overload, which copies the icon ids
        // too. In the other branch the icon ids keep their initial values.
        if (zenvitecTheme is BuzzAdInAppPopTheme) {
            this.apply(zenvitecTheme)
        } else {
            super.apply(zenvitecTheme)
        }
    }

    /**
     * Copies the common settings and both icon ids from the given theme onto this one.
     */
    fun apply(buzzAdInAppPopTheme: BuzzAdInAppPopTheme) {
        super.apply(buzzAdInAppPopTheme)
        iconResId(buzzAdInAppPopTheme.iconResId)
        rewardReadyIconResId(buzzAdInAppPopTheme.rewardReadyIconResId)
    }

    /**
     * Assign icon image resource.
     *
     *
     * And this method returns BuzzAdInAppPopTheme to provide builder pattern.
     *
     * @param popIconResId drawable resource id
     */
    fun iconResId(@DrawableRes popIconResId: Int): BuzzAdInAppPopTheme = apply {
        this.iconResId = popIconResId
    }

    /**
     * Assign icon image resource for reward ready state.
     *
     *
     * And this method returns BuzzAdInAppPopTheme to provide builder pattern.
     *
     * @param rewardReadyIconResId drawable resource id
     */
    fun rewardReadyIconResId(@DrawableRes rewardReadyIconResId: Int): BuzzAdInAppPopTheme = apply {
        this.rewardReadyIconResId = rewardReadyIconResId
    }

    /**
     * A new instance is built on each read, taken from the global theme at that moment.
     */
    companion object {
        /**
         * Returns [BuzzAdInAppPopTheme] of global BuzzAd theme set
         */
        @JvmStatic
        val default: BuzzAdInAppPopTheme
            get() = BuzzAdInAppPopTheme(BuzzAdTheme.globalTheme)
    }
}
