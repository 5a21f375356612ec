package com.zenvitec.buzzad.benefit.pop.permission

import android.content.Context
import android.provider.Settings
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker

/** Whether the app may draw the pop's icon over other apps. */
class OverlayPermissionUseCase(private val popEventTracker: PopEventTracker) {
    companion object {
        @JvmStatic
        fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
    }
}
