package com.zenvitec.buzzad.benefit.pop

import android.app.ActivityManager
import android.content.Context

/** The pop's entry. */
class BuzzAdPop {
    companion object {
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
