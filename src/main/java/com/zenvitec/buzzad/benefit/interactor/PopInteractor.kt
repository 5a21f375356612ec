/*
 * Bridges the core SDK to the optional pop module, which may be absent at runtime. Provider access
 * is guarded by a reflection probe: only when the pop classes load does initPopProvider build a
 * pop provider from the core provider and register it in the shared injection map under a fixed
 * key, which getPopProvider later reads back. getPopProvider returns null until initPopProvider
 * has run successfully.
 */
package com.zenvitec.buzzad.benefit.interactor

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitPopProvider
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider
import com.zenvitec.buzzad.benefit.pop.BuildConfig
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog

object PopInteractor {

    const val TAG = "PopInteractor"

    @JvmStatic
    fun getPopProvider(): BuzzAdBenefitPopProvider? {
        if (isPopIntegrated()) {
            val providers = Injection.getProviderMap()
            return providers["BuzzAdBenefit-pop"] as BuzzAdBenefitPopProvider?
        }
        return null
    }

    @JvmStatic
    fun hasPopConfig(config: BuzzAdBenefitConfig): Boolean = config.getUnitConfig(PopConfig::class.java) != null

    @JvmStatic
    fun initPopProvider(buzzAdBenefitProvider: BuzzAdBenefitProvider) {
        if (!isPopIntegrated()) return

        val provider = BuzzAdBenefitPopProvider(buzzAdBenefitProvider)
        Injection.getProviderMap().put("BuzzAdBenefit-pop", provider)
    }

    @JvmStatic
    fun isPopIntegrated(): Boolean {
        return try {
            // Class.forName throws if either class cannot be loaded, and catching Throwable turns
            // that into false instead of a crash.
            Class.forName(BuildConfig::class.java.name)
            Class.forName(BuzzAdPop::class.java.name)
            true
        } catch (throwable: Throwable) {
            BuzzLog.d(
                TAG,
                "Pop is not integrated."
            )
            false
        }
    }

    @JvmStatic
    fun makeDefaultPopConfig(feedConfig: FeedConfig): UnitConfig {
        return PopConfig.defaultPopConfig(feedConfig)
    }
}
