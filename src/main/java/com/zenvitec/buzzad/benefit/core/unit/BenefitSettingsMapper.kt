package com.zenvitec.buzzad.benefit.core.unit

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.lib.unit.domain.BenefitUnit

/** A unit's banner settings as the kit uses them; a unit without settings has the defaults. */
class BenefitSettingsMapper {
    fun map(unit: BenefitUnit): BenefitSettings =
        unit.benefitSettings?.let { BenefitSettings(it.isBannerActive, it.bannerFirstPosition, it.bannerRatio) } ?: BenefitSettings()
}
