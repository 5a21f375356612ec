/*
 * Turns the repository's raw string values into typed results and gates updates. Each getter reads
 * one string by unit and key and falls back to the default when the value is missing. The numeric
 * getters also fall back, after logging an error, when parsing fails.
 */
package com.zenvitec.lib.config.domain

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.domain.model.Config
import io.reactivex.Completable
import io.reactivex.Single

class ConfigUseCase(private val repository: ConfigRepository) {

    fun fetchConfigs(unitId: String): Single<Config> {
        return repository.fetchConfigs(unitId)
    }

    fun getBoolean(unitId: String, key: String, defaultValue: Boolean): Boolean {
        // Any value that is present but is not "true" (in any case) yields false rather than the
        // default; for example, "yes" gives false.
        return repository.getConfig(unitId, key)?.toBoolean() ?: defaultValue
    }

    fun getDouble(unitId: String, key: String, defaultValue: Double): Double {
        try {
            return repository.getConfig(unitId, key)?.toDouble() ?: defaultValue
        } catch (e: NumberFormatException) {
            BuzzLog.e(TAG, "Failed to parse double", e)
            return defaultValue
        }
    }

    fun getLong(unitId: String, key: String, defaultValue: Long): Long {
        try {
            return repository.getConfig(unitId, key)?.toLong() ?: defaultValue
        } catch (e: NumberFormatException) {
            BuzzLog.e(TAG, "Failed to parse long", e)
            return defaultValue
        }
    }

    fun getString(unitId: String, key: String, defaultValue: String): String {
        return repository.getConfig(unitId, key) ?: defaultValue
    }

    fun isUpdateRequired(configParams: ConfigParams) = repository.isUpdateRequired(configParams)

    fun update(configParams: ConfigParams): Completable {
        // The check runs when update is called, not when the Completable is subscribed; if no
        // update is needed, the result completes at once.
        return if (repository.isUpdateRequired(configParams)) {
            repository.update(configParams)
        } else {
            Completable.complete()
        }
    }
}

private const val TAG = "ConfigUseCase"
