package com.zenvitec.buzzad.benefit.pop

import android.app.ActivityManager
import android.content.Context

/** The pop's entry. */
class BuzzAdPop {
    /** The pop's theme; the kit's global theme unless the app sets one. */
    var theme: BuzzAdPopTheme = BuzzAdPopTheme.default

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
