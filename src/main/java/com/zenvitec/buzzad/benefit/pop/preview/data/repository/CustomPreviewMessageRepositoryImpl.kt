package com.zenvitec.buzzad.benefit.pop.preview.data.repository

import com.zenvitec.buzzad.benefit.pop.di.LocalDataSource
import com.zenvitec.buzzad.benefit.pop.di.RemoteDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessage
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig
import io.reactivex.Maybe

/**
 * Custom messages are offered only while the remote config turns them on. The server's config is kept on the device;
 * when the server can't be reached the kept copy is used.
 */
class CustomPreviewMessageRepositoryImpl(
    @RemoteDataSource private val remoteDataSource: CustomPreviewMessageConfigDataSource,
    private val stateDataSource: CustomPreviewMessageStateDataSource,
    @LocalDataSource private val localDataSource: CustomPreviewMessageConfigDataSource,
    private val popRemoteConfig: PopRemoteConfig,
) : CustomPreviewMessageRepository {
    override fun getCustomPreviewMessage(unitId: String): Maybe<CustomPreviewMessage> {
        if (!popRemoteConfig.getCustomPreviewMessageEnabled()) return Maybe.empty()
        return remoteDataSource.getConfig(unitId)
            .flatMap { config -> localDataSource.saveConfig(unitId, config).toSingleDefault(config) }
            .onErrorResumeNext { localDataSource.getConfig(unitId) }
            .flatMapMaybe { config ->
                val message = config.messages.firstOrNull { stateDataSource.getDisplayCount(it.id) < it.maxDisplayCount }
                if (message == null) Maybe.empty() else Maybe.just(message)
            }
            .doOnSuccess {
                stateDataSource.increaseDisplayCount(it.id)
                stateDataSource.setCurrentMessage(unitId, it)
            }
    }

    override fun getCurrentMessage(unitId: String): CustomPreviewMessage? = stateDataSource.getCurrentMessage(unitId)

    override fun increaseImpressionCount(unitId: String) {
        getCurrentMessage(unitId)?.let { stateDataSource.increaseImpressionCount(it.id) }
    }

    override fun increaseClickCount(unitId: String) {
        getCurrentMessage(unitId)?.let { stateDataSource.increaseClickCount(it.id) }
    }

    override fun setLastShownTime(unitId: String, timeInMillis: Long) = stateDataSource.setLastShownTime(unitId, timeInMillis)
}
