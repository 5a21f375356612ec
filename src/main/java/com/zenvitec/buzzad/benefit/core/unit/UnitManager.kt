package com.zenvitec.buzzad.benefit.core.unit

import android.content.Context
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig
import com.zenvitec.lib.unit.domain.FetchBenefitUnitUseCase
import com.zenvitec.lib.unit.domain.GetBenefitUnitUseCase
import io.reactivex.Single

/**
 * A unit's banner settings. The base component's manager asks the kit's server for the unit (no banners
 * while the families policy restricts the user); one built from a context and app id reads the config
 * service's values for the app and unit (defaults where it holds none).
 */
class UnitManager private constructor(
    private val context: Context?,
    private val appId: String?,
    private val benefitSettingsMapper: BenefitSettingsMapper?,
    private val fetchBenefitUnitUseCase: FetchBenefitUnitUseCase?,
    private val getBenefitUnitUseCase: GetBenefitUnitUseCase?,
    private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase?,
) {
    constructor(context: Context, appId: String) : this(context, appId, null, null, null, null)

    constructor(
        benefitSettingsMapper: BenefitSettingsMapper,
        fetchBenefitUnitUseCase: FetchBenefitUnitUseCase,
        getBenefitUnitUseCase: GetBenefitUnitUseCase,
        isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
    ) : this(null, null, benefitSettingsMapper, fetchBenefitUnitUseCase, getBenefitUnitUseCase, isRestrictedByFamiliesPolicyUseCase)

    fun getBenefitSettings(unitId: String): BenefitSettings {
        if (getBenefitUnitUseCase != null) {
            return restrict(getBenefitUnitUseCase.invoke(unitId)?.let(benefitSettingsMapper!!::map) ?: BenefitSettings())
        }
        val config = RemoteConfig(context!!, ConfigParams.Builder(appId!!).unitId(unitId).build())
        return BenefitSettings(
            isBannerActive = config.getBoolean("banner_active", false),
            bannerFirstPosition = config.getLong("banner_first_position", 0).toInt(),
            bannerRatio = config.getLong("banner_ratio", 0).toInt(),
        )
    }

    /** Fetches the unit (from the kit's server, or the config service's values), then reads its settings. */
    fun fetchBenefitSettings(unitId: String): Single<BenefitSettings> =
        fetchBenefitUnitUseCase?.invoke(unitId)?.map { restrict(benefitSettingsMapper!!.map(it)) }
            ?: RemoteConfig(context!!, ConfigParams.Builder(appId!!).unitId(unitId).build()).update()
                .andThen(Single.fromCallable { getBenefitSettings(unitId) })

    private fun restrict(settings: BenefitSettings): BenefitSettings =
        if (isRestrictedByFamiliesPolicyUseCase?.invoke() == true) settings.copy(isBannerActive = false) else settings
}
