package com.zenvitec.buzzad.benefit.pop.preview.data

import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessageConfig
import io.reactivex.Completable
import io.reactivex.Single

/** Where a unit's custom preview messages come from: the server (remote) or the last copy kept on the device (local). */
interface CustomPreviewMessageConfigDataSource {
    fun getConfig(unitId: String): Single<CustomPreviewMessageConfig>

    fun saveConfig(unitId: String, config: CustomPreviewMessageConfig): Completable
}
