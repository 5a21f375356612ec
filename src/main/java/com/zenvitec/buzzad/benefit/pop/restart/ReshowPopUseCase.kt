/*
 * Shows the pop again, but only when a PopConfig unit config is registered and the pop component
 * for that unit reports the pop enabled with permission. It reads the unit id from the base
 * config, finds the pop provider in the injection map, builds the component for that unit and
 * calls showPop. A missing config returns quietly, and a missing provider is only logged.
 */
package com.zenvitec.buzzad.benefit.pop.restart

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog

/**
 * pop을 다시 보여 주는 UseCase
 * 호출하려면 PopComponentProvider를 초기화하여 providerMap에 추가해야 한다.
 */
class ReshowPopUseCase {
    private val tag = "ReshowPopUseCase"
    fun execute(context: Context) {
        try {
            // The elvis return exits without any log, unlike the missing-provider case below.
            val popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(PopConfig::class.java) ?: return
            val popComponentProvider = Injection.getProviderMap()["BuzzAdBenefit-pop"] as PopComponentProvider?
            if (popComponentProvider == null) {
                throw IllegalStateException("BuzzAdBenefit must be initialized first")
            }
            val popComponent = popComponentProvider.getPopComponent(context, popConfig.unitId)
            if (popComponent.popOptInManager().isPopEnabledAndHasPermission(context)) {
                popComponent.showPopUseCase().showPop()
            }
        } catch (e: IllegalStateException) {
            BuzzLog.e(tag, e)
        }
    }
}
