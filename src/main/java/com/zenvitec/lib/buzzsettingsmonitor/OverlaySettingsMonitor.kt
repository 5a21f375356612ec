/*
 * Watches whether the app may draw over other apps, so the inherited polling starts the post
 * activity once that is granted.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings

class OverlaySettingsMonitor(activity: Activity, postActivityClass: Class<*>, requestCode: Int = 0) :
    SettingsMonitor(activity, postActivityClass, requestCode) {

    override fun hasSet(activity: Activity): Boolean {
        return hasRuntimePermissionToDrawOverlay(activity)
    }

    private fun hasRuntimePermissionToDrawOverlay(context: Context): Boolean {
        // Below API 23 there is no runtime overlay check, so the first poll succeeds at once.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else true
    }

}
