package com.zenvitec.bi.data.repository.app

/**
 * Holds the current [AppInfo]; null until the app sets it.
 */
class AppInfoHolder {
    @Volatile
    var appInfo: AppInfo? = null
}
