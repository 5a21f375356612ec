package com.zenvitec.buzzad.benefit.pop

import android.app.ActivityManager
import android.content.Context
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager

/** The pop's entry. */
class BuzzAdPop() {
    /** The pop's theme; the kit's global theme unless the app sets one. */
    var theme: BuzzAdPopTheme = BuzzAdPopTheme.default

    /** The pop unit's parts, when its pop component builds it (BuzzAdPop_Factory); null in the app-wide instance. */
    internal var context: Context? = null
    internal var popOptInManager: BuzzAdPopOptInManager? = null
    internal var popConfig: PopConfig? = null
    internal var popEventTracker: PopEventTracker? = null
    internal var isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase? = null

    constructor(
        context: Context,
        popOptInManager: BuzzAdPopOptInManager,
        popConfig: PopConfig,
        popEventTracker: PopEventTracker,
        isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
    ) : this() {
        this.context = context
        this.popOptInManager = popOptInManager
        this.popConfig = popConfig
        this.popEventTracker = popEventTracker
        this.isRestrictedByFamiliesPolicyUseCase = isRestrictedByFamiliesPolicyUseCase
    }

    companion object {
        private val instance = BuzzAdPop()

        @JvmStatic
        fun getInstance(): BuzzAdPop = instance

        /** True while a PopControlService (or the app's subclass of it) of this app runs. */
        @JvmStatic
        fun isPopControlServiceRunning(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return activityManager.getRunningServices(Int.MAX_VALUE).any {
                it.service.packageName == context.packageName &&
                    runCatching { PopControlService::class.java.isAssignableFrom(Class.forName(it.service.className)) }.getOrDefault(false)
            }
        }
    }
}
