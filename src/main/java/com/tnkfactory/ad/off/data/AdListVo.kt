package com.tnkfactory.ad.off.data

import android.content.Context
import android.content.pm.PackageManager

/** An ad of the list: its app, its action and the campaigns (one per rewarded action). */
class AdListVo(
    val appId: Long,
    val title: String,
    val app_pkg: String = "",
    val actionId: Int = 0,
    val actionText: String = "",
    val point: Int = 0,
    val campaignItems: List<CampaignItemVo> = emptyList()
) {
    var dayLimited = false
}

class CampaignItemVo(val campaignId: Long, val actionId: Int, var payYn: Boolean = false)

/** True when the ad's app is installed on this device. */
fun AdListVo.isInstallComplete(context: Context): Boolean {
    if (app_pkg.isEmpty()) return false
    return try {
        context.packageManager.getPackageInfo(app_pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
