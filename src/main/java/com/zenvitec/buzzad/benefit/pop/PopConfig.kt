package com.zenvitec.buzzad.benefit.pop

import android.app.Service
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The settings of the pop unit: the feed it opens, its potto (none unless set), the least time between two preview messages (an hour unless set) and the service that keeps its icon on
 * screen. The unit id is the feed's unless set.
 */
class PopConfig private constructor(builder: Builder) : UnitConfig {
    override val unitId: String = builder.unitId ?: builder.feedConfig.unitId
    val feedConfig: FeedConfig = builder.feedConfig
    val pottoConfig: PottoConfig? = builder.pottoConfig
    val popControlServiceClass: Class<out Service> = builder.popControlServiceClass
    val previewIntervalInMillis: Long = builder.previewIntervalInMillis
    /** The interstitial unit that shows when the pop's feed closes (none: it just closes). */
    val popExitUnitId: String? = builder.popExitUnitId
    /** What opens the kit's screens: the kit's launcher. */
    val launcher: Launcher get() = BuzzAdBenefitBase.getInstance().launcher

    class Builder(internal val feedConfig: FeedConfig) {
        internal var unitId: String? = null
        internal var pottoConfig: PottoConfig? = null
        internal var popControlServiceClass: Class<out Service> = PopControlService::class.java
        internal var previewIntervalInMillis: Long = 60 * 60 * 1000L
        internal var popExitUnitId: String? = null

        fun unitId(unitId: String) = apply { this.unitId = unitId }
        fun pottoConfig(pottoConfig: PottoConfig?) = apply { this.pottoConfig = pottoConfig }
        fun popControlServiceClass(serviceClass: Class<out Service>) = apply { popControlServiceClass = serviceClass }
        fun previewIntervalInMillis(intervalInMillis: Long) = apply { previewIntervalInMillis = intervalInMillis }
        fun popExitUnitId(unitId: String?) = apply { popExitUnitId = unitId }
        fun build() = PopConfig(this)
    }

    companion object {
        @JvmStatic
        fun defaultPopConfig(feedConfig: FeedConfig) = Builder(feedConfig).build()
    }
}
