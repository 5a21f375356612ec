/*
 * Reads and writes single SharedPreferences values by key, choosing the typed accessor from the
 * value's type. getPrefs opens a named preferences file in private mode. getValue dispatches on
 * the reified type argument, while setValue dispatches on the runtime type of the value passed.
 * Only String, Int, Boolean, Float and Long are handled, and any other type throws
 * UnsupportedOperationException.
 */
package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.content.SharedPreferences

object PreferenceHelper {
    /**
     * Shared Preferences
     */
    @JvmStatic
    fun getPrefs(
        context: Context,
        name: String,
    ): SharedPreferences {
        return context.getSharedPreferences(
            name,
            Context.MODE_PRIVATE,
        )
    }

    /**
     * Inline with a reified T so that T::class is known at the call site: getValue(prefs, "k", 0L)
     * resolves T to Long and reads with getLong. A Double default lands in the else branch and
     * throws.
     */
    @JvmStatic
    inline fun <reified T : Any> getValue(
        preferences: SharedPreferences,
        key: String,
        defaultValue: T,
    ): T =
        when (T::class) {
            String::class -> preferences.getString(key, defaultValue as String) as T
            Int::class -> preferences.getInt(key, defaultValue as Int) as T
            Boolean::class -> preferences.getBoolean(key, defaultValue as Boolean) as T
            Float::class -> preferences.getFloat(key, defaultValue as Float) as T
            Long::class -> preferences.getLong(key, defaultValue as Long) as T
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

    @JvmStatic
    fun setValue(
        preferences: SharedPreferences,
        key: String,
        value: Any,
    ) {
        // The branch is picked from the value's runtime class, so an Int passed as Any still goes
        // through putInt.
        when (value) {
            is String -> {
                // Each branch opens a fresh editor that holds only this one key.
                val editor = preferences.edit()
                editor.putString(
                    key,
                    value,
                )
                editor.apply()
                editor.commit()
            }
            is Int -> {
                val editor = preferences.edit()
                editor.putInt(
                    key,
                    value,
                )
                editor.apply()
                editor.commit()
            }
            is Boolean -> {
                val editor = preferences.edit()
                editor.putBoolean(
                    key,
                    value,
                )
                editor.apply()
                editor.commit()
            }
            is Float -> {
                val editor = preferences.edit()
                editor.putFloat(
                    key,
                    value,
                )
                editor.apply()
                editor.commit()
            }
            is Long -> {
                val editor = preferences.edit()
                editor.putLong(
                    key,
                    value,
                )
                editor.apply()
                editor.commit()
            }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
}
