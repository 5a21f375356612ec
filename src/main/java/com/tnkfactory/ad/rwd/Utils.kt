package com.tnkfactory.ad.rwd

import android.content.Context
import android.content.Intent

object Utils {
    fun isNull(value: String?): Boolean = value == null || value.trim().isEmpty()

    fun getLaunchIntent(context: Context, packageName: String): Intent? =
        context.packageManager.getLaunchIntentForPackage(packageName)
}
