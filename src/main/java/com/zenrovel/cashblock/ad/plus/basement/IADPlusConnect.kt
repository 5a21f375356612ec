package com.zenrovel.cashblock.ad.plus.basement

/** A mediation network's connector: it hands the kit that network's native view binder for a size. */
interface IADPlusConnect {

    enum class Mediation { ADFIT, ADMOB, ADPOPCORN, APPLOVIN_MAX, BIZBOARD, FACEBOOK, GAM, MOBON, NAM, PANGLE }

    data class Size(val width: Int, val height: Int)

    /** Null when this network has no binder for the size. */
    fun requestNativeViewBinder(size: Size): ADPlusNativeViewBinder?
}
