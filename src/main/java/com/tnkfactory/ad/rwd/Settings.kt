package com.tnkfactory.ad.rwd

import android.content.Context
import android.content.SharedPreferences

/** The offerwall's own preferences: the user, the hidden apps and the receiving app. */
object Settings {
    private const val USER_NAME = "user_name"
    private const val HIDDEN_APPS = "hidden_apps"
    private const val RECEIVE_APP_ID = "receive_app_id"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("tnk_ad_settings", Context.MODE_PRIVATE)

    fun setUserName(context: Context, userName: String) {
        prefs(context).edit().putString(USER_NAME, userName).apply()
    }

    fun getUserName(context: Context): String = prefs(context).getString(USER_NAME, "") ?: ""

    fun getHiddenApps(context: Context): Set<String> = prefs(context).getStringSet(HIDDEN_APPS, emptySet()) ?: emptySet()

    fun addHiddenApp(context: Context, appId: Long) {
        prefs(context).edit().putStringSet(HIDDEN_APPS, getHiddenApps(context) + appId.toString()).apply()
    }

    fun clearHiddenApp(context: Context) {
        prefs(context).edit().remove(HIDDEN_APPS).apply()
    }

    fun setReceiveAppId(context: Context, appId: Long) {
        prefs(context).edit().putLong(RECEIVE_APP_ID, appId).apply()
    }
}
