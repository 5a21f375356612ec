package com.zenvitec.buzzad.benefit.config

/** The kit's settings: the app id and the configs of its units. */
open class BuzzAdBenefitBaseConfig(
    val appId: String,
    private val unitConfigs: List<UnitConfig>,
) {
    /** The first unit config of that type, or null. */
    fun <T : UnitConfig> getUnitConfig(type: Class<T>): T? =
        unitConfigs.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    fun <T : UnitConfig> getUnitConfig(unitId: String, type: Class<T>): T? =
        unitConfigs.firstOrNull { type.isInstance(it) && it.unitId == unitId }?.let { type.cast(it) }
}
