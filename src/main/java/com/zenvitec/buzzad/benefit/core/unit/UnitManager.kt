package com.zenvitec.buzzad.benefit.core.unit

import android.content.Context
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig

/** A unit's settings, read from the config service's values for the app and unit (defaults where it holds none). */
class UnitManager(private val context: Context, private val appId: String) {
    fun getBenefitSettings(unitId: String): BenefitSettings {
        val config = RemoteConfig(context, ConfigParams.Builder(appId).unitId(unitId).build())
        return BenefitSettings(
            isBannerActive = config.getBoolean("banner_active", false),
            bannerFirstPosition = config.getLong("banner_first_position", 0).toInt(),
            bannerRatio = config.getLong("banner_ratio", 0).toInt(),
        )
    }
}
