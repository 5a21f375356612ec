/*
 * Persists one feed session id in its own SharedPreferences file, read and written through
 * feedSessionId. An id that was never set reads back as an empty string.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.content.SharedPreferences

import com.zenvitec.buzzad.benefit.presentation.PreferenceHelper

class FeedSessionIdRepository(context: Context) {
    private val prefs: SharedPreferences = PreferenceHelper.getPrefs(context, PREF_NAME)

    var feedSessionId: String
        get() = prefs.getString(FEED_SESSION_ID, "") as String
        set(feedSessionId) = PreferenceHelper.setValue(prefs, FEED_SESSION_ID, feedSessionId)

    companion object {
        private const val PREF_NAME = "feed_session"
        private const val FEED_SESSION_ID = "feed_session_id"
    }
}
