/*
 * Stores each unit's config as one Gson JSON string in SharedPreferences, keyed by unit id. Every
 * read parses the stored string again. A missing entry or unparsable JSON gives an empty config
 * rather than an error.
 */
package com.zenvitec.lib.config.data

import android.content.SharedPreferences
import com.zenvitec.lib.config.domain.model.Config
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.Single

internal class ConfigLocalDataSource(private val preferences: SharedPreferences) : ConfigDataSource {
    private fun loadConfig(unitId: String): Config {
        val configJsonString = preferences.getString(unitId, null)
        val type = object : TypeToken<Config>() {}.type
        return if (configJsonString != null) {
            try {
                Gson().fromJson<Config>(configJsonString, type)
            } catch (e: JsonParseException) {
                Config(HashMap())
            }
        } else {
            Config(HashMap())
        }
    }

    override fun getAllConfig(unitId: String): Single<Config> {
        // loadConfig runs when the Single is subscribed, not when this method is called.
        return Single.create { it.onSuccess(loadConfig(unitId)) }
    }

    override fun getValue(unitId: String, key: String): String? {
        val config = loadConfig(unitId)
        return config.getValue(key)
    }

    override fun updateConfig(unitId: String, config: Config) {
        val configJsonString = Gson().toJson(config)
        // apply() writes to disk in the background but updates SharedPreferences' in-memory values
        // at once, so a getValue call right after sees the new config.
        preferences.edit().putString(unitId, configJsonString).apply()
    }
}
