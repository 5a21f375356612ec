package com.zenvitec.lib.unit.domain

/** A unit as the kit's server describes it. */
data class BenefitUnit(
    val id: String,
    val type: UnitType,
    val benefitSettings: BenefitSettings?,
    val lockScreenSettings: LockScreenSettings?,
)

enum class UnitType { FEED, POP, NATIVE, LOCKSCREEN, UNKNOWN }

data class BenefitSettings(val isBannerActive: Boolean, val bannerFirstPosition: Int, val bannerRatio: Int)

data class LockScreenSettings(val enabled: Boolean)

enum class ErrorType { NETWORK, UNIT_NOT_FOUND, UNKNOWN }

class UnitException(val type: ErrorType, cause: Throwable) : Exception("Unit fetch failed: $type", cause)
