package com.zenvitec.buzzad.benefit.pop.preview.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessageConfig
import io.reactivex.Completable
import io.reactivex.Single

/** The last config fetched for the unit, in the pop's data store; none stored reads as no messages. */
class CustomPreviewMessageConfigLocalDataSource(private val dataStore: DataStore) : CustomPreviewMessageConfigDataSource {
    override fun getConfig(unitId: String): Single<CustomPreviewMessageConfig> = Single.fromCallable {
        dataStore.get(key(unitId), CustomPreviewMessageConfig::class.java) ?: CustomPreviewMessageConfig(emptyList())
    }

    override fun saveConfig(unitId: String, config: CustomPreviewMessageConfig): Completable =
        Completable.fromAction { dataStore.set(key(unitId), config) }

    private fun key(unitId: String) = "com.zenvitec.buzzad.benefit.pop.preview.KEY_CONFIG_$unitId"
}
