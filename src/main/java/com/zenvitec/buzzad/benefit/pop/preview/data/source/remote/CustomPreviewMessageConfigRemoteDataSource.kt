package com.zenvitec.buzzad.benefit.pop.preview.data.source.remote

import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessageConfig
import io.reactivex.Completable
import io.reactivex.Single

/** The unit's messages from the server; the server's copy is not written from here. */
class CustomPreviewMessageConfigRemoteDataSource(private val httpClient: CustomPreviewMessageHttpClient) : CustomPreviewMessageConfigDataSource {
    override fun getConfig(unitId: String): Single<CustomPreviewMessageConfig> = httpClient.getCustomPreviewMessageConfig(unitId)

    override fun saveConfig(unitId: String, config: CustomPreviewMessageConfig): Completable =
        Completable.error(UnsupportedOperationException("The server's preview messages are read-only"))
}
