/*
 * Ties together a remote source, a local store and per-params fetch metadata. Single-key reads
 * come from the local store, while fetchConfigs goes straight to the remote source. update()
 * fetches from remote, saves the result locally, then records a fresh timestamp.
 */
package com.zenvitec.lib.config.data

import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.domain.ConfigRepository
import com.zenvitec.lib.config.domain.model.Config
import io.reactivex.Single
import io.reactivex.Completable

internal class ConfigRepositoryImpl(
    private val configRemoteDataSource: ConfigDataSource,
    private val configLocalDataSource: ConfigDataSource,
    private val configMetadataSource: ConfigMetadataSource
) : ConfigRepository {
    override fun fetchConfigs(unitId: String): Single<Config> {
        return configRemoteDataSource.getAllConfig(unitId)
    }

    override fun getConfig(unitId: String, key: String): String? {
        return configLocalDataSource.getValue(unitId, key)
    }

    override fun isUpdateRequired(configParams: ConfigParams): Boolean {
        val metadata = configMetadataSource.getConfigMetadata(configParams)
        // Returns true when nothing was ever recorded for these params, or when the stored time is
        // older than the six-hour interval.
        return metadata == null || metadata.isOutdated()
    }

    override fun update(configParams: ConfigParams): Completable {
        val unitId = configParams.unitId
        // The timestamp is set only after the local save succeeds, so a failed fetch or save
        // leaves the params outdated and the next check asks for an update again.
        return configRemoteDataSource.getAllConfig(unitId)
            .doOnSuccess { configLocalDataSource.updateConfig(unitId, it) }
            .doOnSuccess { configMetadataSource.setConfigMetadata(configParams, ConfigMetadata()) }
            .ignoreElement()
    }

    companion object {
        const val TAG = "ConfigRepositoryImpl"
    }
}
