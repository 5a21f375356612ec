/*
 * Keeps one process-wide BuzzAdBenefitBase whose constructor hands itself to the given component's
 * inject method for its @Inject fields. init must run before getInstance, and later init calls
 * keep the first component.
 */
package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.lib.config.RemoteConfig
import javax.inject.Inject

class BuzzAdBenefitBase(val benefitBaseComponent: BuzzAdBenefitBaseComponent) {

    companion object {
        @JvmField
        var instance: BuzzAdBenefitBase? = null

        @JvmStatic
        fun getInstance(): BuzzAdBenefitBase = instance ?: throw IllegalStateException("BuzzAdBenefitBase is not initialized")

        @JvmStatic
        fun init(buzzAdBenefitBaseComponent: BuzzAdBenefitBaseComponent) {
            // A second call with a different component is silently ignored.
            if (instance == null) {
                instance = BuzzAdBenefitBase(buzzAdBenefitBaseComponent)
            }
        }
    }

    @Inject
    lateinit var core: BuzzAdBenefitCore

    @Inject
    lateinit var config: BuzzAdBenefitBaseConfig

    @Inject
    internal lateinit var buzzAdBenefitRemoteConfig: BuzzAdBenefitRemoteConfig

    @Inject
    lateinit var postNotificationPermissionHelper: PostNotificationPermissionHelper

    /**
     * This is set here rather than injected, and callers may replace it.
     */
    var launcher: Launcher = DefaultLauncher()

    init {
        // This runs during construction, so a lateinit field that inject leaves unset throws when
        // it is read.
        benefitBaseComponent.inject(this)
    }

    fun getRemoteConfig(unitId: String?): RemoteConfig {
        return buzzAdBenefitRemoteConfig.getUnitConfig(unitId)
    }
}
