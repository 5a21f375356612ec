package com.zenvitec.buzzad.benefit.core.io

import android.content.Context
import com.google.gson.Gson

/** A DataStore in the app's shared preferences (one file per app id), values kept as JSON. */
class PreferenceStore(context: Context, appId: String) : DataStore {
    private val preferences = context.getSharedPreferences("com.zenvitec.buzzad.benefit.$appId", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun <T> get(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }

    override fun set(key: String, value: Any): Boolean = preferences.edit().putString(key, gson.toJson(value)).commit()

    override fun delete(key: String) {
        preferences.edit().remove(key).apply()
    }
}
