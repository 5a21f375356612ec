package com.zenvitec.lib.session.data.cache

import android.content.SharedPreferences
import com.zenvitec.lib.session.domain.Session

/** The last session, kept in the kit's preferences so that it outlives the process. */
class SessionSharedPreferenceCache(private val preferences: SharedPreferences) {
    fun get(): Session? {
        val userId = preferences.getString(KEY_USER_ID, null) ?: return null
        val key = preferences.getString(KEY_SESSION_KEY, null) ?: return null
        return Session(userId, key, preferences.getInt(KEY_USER_DEVICE_ID, 0), preferences.getBoolean(KEY_FAMILIES_POLICY, false))
    }

    fun put(session: Session) {
        preferences.edit().putString(KEY_USER_ID, session.userId).putString(KEY_SESSION_KEY, session.sessionKey)
            .putInt(KEY_USER_DEVICE_ID, session.userDeviceId).putBoolean(KEY_FAMILIES_POLICY, session.familiesPolicyRestricted)
            .apply()
    }

    companion object {
        private const val KEY_USER_ID = "session_user_id"
        private const val KEY_SESSION_KEY = "session_key"
        private const val KEY_USER_DEVICE_ID = "session_user_device_id"
        private const val KEY_FAMILIES_POLICY = "session_families_policy_restricted"
    }
}
