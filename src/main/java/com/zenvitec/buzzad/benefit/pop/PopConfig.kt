package com.zenvitec.buzzad.benefit.pop

import android.app.Service
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopAnonymousMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The settings of the pop unit: the feed it opens, its potto (none unless set), the least time between two preview messages (an hour unless set) and the service that keeps its icon on
 * screen. The unit id is the feed's unless set. The icon dims after five idle seconds unless set; the pop shows over other
 * apps unless its mode is the in-app pop; the preview bubbles for an ad, an article and an anonymous user are the kit's
 * own views unless set.
 */
class PopConfig private constructor(builder: Builder) : UnitConfig {
    override val unitId: String = builder.unitId ?: builder.feedConfig.unitId
    val feedConfig: FeedConfig = builder.feedConfig
    val pottoConfig: PottoConfig? = builder.pottoConfig
    val popControlServiceClass: Class<out Service> = builder.popControlServiceClass
    val previewIntervalInMillis: Long = builder.previewIntervalInMillis
    /** The interstitial unit that shows when the pop's feed closes (none: it just closes). */
    val popExitUnitId: String? = builder.popExitUnitId
    val popMode: PopMode = builder.popMode
    val popIdleMode: PopIdleMode = builder.popIdleMode
    val idleTimeInMillis: Long = builder.idleTimeInMillis
    val popAdMessageViewClass: Class<out PopMessageView> = builder.popAdMessageViewClass
    val popArticleMessageViewClass: Class<out PopMessageView> = builder.popArticleMessageViewClass
    val popAnonymousMessageViewClass: Class<out PopMessageView> = builder.popAnonymousMessageViewClass
    /** What opens the kit's screens: the kit's launcher. */
    val launcher: Launcher get() = BuzzAdBenefitBase.getInstance().launcher

    class Builder(internal val feedConfig: FeedConfig) {
        internal var unitId: String? = null
        internal var pottoConfig: PottoConfig? = null
        internal var popControlServiceClass: Class<out Service> = PopControlService::class.java
        internal var previewIntervalInMillis: Long = 60 * 60 * 1000L
        internal var popExitUnitId: String? = null
        internal var popMode: PopMode = PopMode.POP
        internal var popIdleMode: PopIdleMode = PopIdleMode.TRANSLUCENT
        internal var idleTimeInMillis: Long = 5000L
        internal var popAdMessageViewClass: Class<out PopMessageView> = PopAdMessageView::class.java
        internal var popArticleMessageViewClass: Class<out PopMessageView> = PopArticleMessageView::class.java
        internal var popAnonymousMessageViewClass: Class<out PopMessageView> = PopAnonymousMessageView::class.java

        fun unitId(unitId: String) = apply { this.unitId = unitId }
        fun pottoConfig(pottoConfig: PottoConfig?) = apply { this.pottoConfig = pottoConfig }
        fun popControlServiceClass(serviceClass: Class<out Service>) = apply { popControlServiceClass = serviceClass }
        fun previewIntervalInMillis(intervalInMillis: Long) = apply { previewIntervalInMillis = intervalInMillis }
        fun popExitUnitId(unitId: String?) = apply { popExitUnitId = unitId }
        fun popMode(popMode: PopMode) = apply { this.popMode = popMode }
        fun popAnonymousMessageViewClass(viewClass: Class<out PopMessageView>) = apply { popAnonymousMessageViewClass = viewClass }
        fun build() = PopConfig(this)
    }

    /** Over other apps (the pop control service's icon), or over one of the app's own activities. */
    enum class PopMode { POP, IN_APP_POP }

    /** What the icon does once idle: dims, disappears, or stays as it is. */
    enum class PopIdleMode { TRANSLUCENT, INVISIBLE, NONE }

    companion object {
        @JvmStatic
        fun defaultPopConfig(feedConfig: FeedConfig) = Builder(feedConfig).build()
    }
}
