package com.zenvitec.lib.apiclient.feature.unit

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/** A unit's type and settings on the kit's server. */
interface UnitServiceApi {
    @GET("units/{unitId}")
    fun getUnit(@Path("unitId") unitId: String): Single<UnitResponse>
}

data class UnitResponse(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String?,
    @SerializedName("benefit_settings") val benefitSettings: BenefitSettingsResponse?,
    @SerializedName("lockscreen_settings") val lockScreenSettings: LockScreenSettingsResponse?,
)

data class BenefitSettingsResponse(
    @SerializedName("banner_active") val bannerActive: Boolean,
    @SerializedName("banner_first_position") val bannerFirstPosition: Int,
    @SerializedName("banner_ratio") val bannerRatio: Int,
)

data class LockScreenSettingsResponse(@SerializedName("enabled") val enabled: Boolean)
