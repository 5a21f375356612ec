package com.zenrovel.cashblock.domain.support.extension

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

internal fun Context.metaBoolean(key: String): Boolean? = runCatching {
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        ?.takeIf { it.containsKey(key) }?.getBoolean(key)
}.getOrNull()

internal fun Context.getHostPackageName(): String = packageName

internal fun Context.getHostAppName(): String = applicationInfo.loadLabel(packageManager).toString()

internal fun Context.getHostAppVersionName(): String =
    packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

internal fun Context.getHostAppVersionCode(): String =
    PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toString()

internal fun android.app.Activity.isAlive(): Boolean = !isFinishing && !isDestroyed
