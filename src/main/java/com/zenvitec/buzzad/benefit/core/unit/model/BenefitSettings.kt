package com.zenvitec.buzzad.benefit.core.unit.model

/** A unit's banner settings: whether banners show, after which item the first goes, and one every bannerRatio items. */
data class BenefitSettings(
    val isBannerActive: Boolean = false,
    val bannerFirstPosition: Int = 0,
    val bannerRatio: Int = 0,
)
