package com.zenvitec.buzzad.benefit.config

import com.zenvitec.lib.config.RemoteConfig

/** The remote configuration of each ad unit. */
interface BuzzAdBenefitRemoteConfig {
    fun getUnitConfig(unitId: String?): RemoteConfig
}
