package com.zenvitec.permission.internal.data.model

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * A runtime permission and the API level from which it has to be requested; below it, it is granted at install time.
 */
internal class Permission(val manifestPermission: String, private val minSdk: Int) {
    fun isNeedToRequestPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT >= minSdk &&
            context.checkSelfPermission(manifestPermission) != PackageManager.PERMISSION_GRANTED
}
