package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.fab.DefaultOptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.header.DefaultFeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.reward.BaseRewardNotificationAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

/** The settings of one feed unit. */
class FeedConfig private constructor(builder: Builder) : UnitConfig {
    override val unitId: String = builder.unitId
    val feedToolbarHolderClass: Class<*>? = builder.feedToolbarHolderClass
    val feedHeaderViewAdapterClass: Class<*>? = builder.feedHeaderViewAdapterClass
    val isProfileBannerEnabled: Boolean = builder.profileBannerEnabled
    val isImageTypeEnabled: Boolean = builder.imageTypeEnabled
    val isHtmlTypeEnabled: Boolean = builder.htmlTypeEnabled
    val articleCategories: Array<String>? = builder.articleCategories

    /** What opens the kit's screens: the kit's launcher. */
    val launcher: Launcher get() = BuzzAdBenefitBase.getInstance().launcher

    /** The toolbar that the app's class makes (it needs a constructor without arguments), else the default one. */
    fun buildFeedToolbarHolder(): FeedToolbarHolder? =
        feedToolbarHolderClass?.getDeclaredConstructor()?.newInstance() as FeedToolbarHolder? ?: DefaultFeedToolbarHolder()

    /** The header that the app's class makes, else the default one (the total reward). */
    fun buildHeaderViewAdapter(): FeedHeaderViewAdapter? =
        feedHeaderViewAdapterClass?.getDeclaredConstructor()?.newInstance() as FeedHeaderViewAdapter? ?: DefaultFeedHeaderViewAdapter()

    fun buildOptInAndShowPopButtonHandler(): OptInAndShowPopButtonHandler? = DefaultOptInAndShowPopButtonHandler()

    fun buildBaseRewardNotificationAdapter(): BaseRewardNotificationAdapter = BaseRewardNotificationAdapter()

    class Builder(val unitId: String) {
        internal var feedToolbarHolderClass: Class<*>? = null
        internal var feedHeaderViewAdapterClass: Class<*>? = null
        internal var profileBannerEnabled = true
        internal var imageTypeEnabled = false
        internal var htmlTypeEnabled = false
        internal var articleCategories: Array<String>? = null

        fun feedToolbarHolderClass(holderClass: Class<*>?) = apply { feedToolbarHolderClass = holderClass }
        fun feedHeaderViewAdapterClass(adapterClass: Class<*>?) = apply { feedHeaderViewAdapterClass = adapterClass }
        fun profileBannerEnabled(enabled: Boolean) = apply { profileBannerEnabled = enabled }
        fun imageTypeEnabled(enabled: Boolean) = apply { imageTypeEnabled = enabled }
        fun htmlTypeEnabled(enabled: Boolean) = apply { htmlTypeEnabled = enabled }
        fun articleCategories(categories: Array<String>?) = apply { articleCategories = categories }
        fun build() = FeedConfig(this)
    }
}

/** The unit's id, for Kotlin callers that ask for it as Java's would. */
fun FeedConfig.getUnitId(): String = unitId
