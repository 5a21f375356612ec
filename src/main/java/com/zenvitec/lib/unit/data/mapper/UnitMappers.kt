package com.zenvitec.lib.unit.data.mapper

import com.zenvitec.lib.apiclient.feature.unit.BenefitSettingsResponse
import com.zenvitec.lib.apiclient.feature.unit.LockScreenSettingsResponse
import com.zenvitec.lib.apiclient.feature.unit.UnitResponse
import com.zenvitec.lib.unit.domain.BenefitSettings
import com.zenvitec.lib.unit.domain.BenefitUnit
import com.zenvitec.lib.unit.domain.ErrorType
import com.zenvitec.lib.unit.domain.LockScreenSettings
import com.zenvitec.lib.unit.domain.UnitType
import retrofit2.HttpException
import java.io.IOException

class UnitMapper(
    private val benefitSettingsMapper: BenefitSettingsMapper,
    private val lockScreenSettingsMapper: LockScreenSettingsMapper,
    private val unitTypeMapper: UnitTypeMapper,
) {
    fun map(response: UnitResponse) = BenefitUnit(
        response.id,
        unitTypeMapper.map(response.type),
        response.benefitSettings?.let(benefitSettingsMapper::map),
        response.lockScreenSettings?.let(lockScreenSettingsMapper::map),
    )
}

class BenefitSettingsMapper {
    fun map(response: BenefitSettingsResponse) =
        BenefitSettings(response.bannerActive, response.bannerFirstPosition, response.bannerRatio)
}

class LockScreenSettingsMapper {
    fun map(response: LockScreenSettingsResponse) = LockScreenSettings(response.enabled)
}

class UnitTypeMapper {
    /** Case-insensitive; a type this SDK does not know is UNKNOWN. */
    fun map(type: String?): UnitType = UnitType.values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: UnitType.UNKNOWN
}

class ErrorTypeMapper {
    fun map(error: Throwable): ErrorType = when {
        error is HttpException && error.code() == 404 -> ErrorType.UNIT_NOT_FOUND
        error is IOException -> ErrorType.NETWORK
        else -> ErrorType.UNKNOWN
    }
}
