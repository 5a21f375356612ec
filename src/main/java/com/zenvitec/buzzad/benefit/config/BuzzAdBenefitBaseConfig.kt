package com.zenvitec.buzzad.benefit.config

/** The kit's settings: the app id, the configs of its units and those of its features. */
open class BuzzAdBenefitBaseConfig @JvmOverloads constructor(
    val appId: String,
    private val unitConfigs: List<UnitConfig>,
    private val featureConfigs: Map<ConfigurableFeature, Any> = emptyMap(),
) {
    /** The settings of a feature if they are of that type, else null. */
    fun <T> getFeatureConfig(feature: ConfigurableFeature, type: Class<T>): T? =
        featureConfigs[feature]?.takeIf { type.isInstance(it) }?.let { type.cast(it) }

    /** The first unit config of that type, or null. */
    fun <T : UnitConfig> getUnitConfig(type: Class<T>): T? =
        unitConfigs.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    fun <T : UnitConfig> getUnitConfig(unitId: String, type: Class<T>): T? =
        unitConfigs.firstOrNull { type.isInstance(it) && it.unitId == unitId }?.let { type.cast(it) }
}
