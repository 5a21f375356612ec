package com.zenvitec.buzzad.benefit.privacy.data.source

import android.content.SharedPreferences

/** Whether the user granted the privacy policy on this device. */
class PrivacyPolicyLocalDataSource(private val preferences: SharedPreferences) {
    fun isGranted(): Boolean = preferences.getBoolean(KEY_GRANTED, false)

    fun setGranted(granted: Boolean) {
        preferences.edit().putBoolean(KEY_GRANTED, granted).apply()
    }

    companion object {
        const val KEY_GRANTED = "privacy_policy_granted"
    }
}
