package com.zenvitec.buzzad.benefit.presentation.video.domain.repository

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Repository for saving or loading [VideoRewardInfo] in local
 */
interface VideoRewardInfoLocalRepository<T : VideoRewardInfo> {

    /**
     * Save VideoRewardInfo
     */
    fun save(campaignId: Int, videoRewardInfo: T): Completable

    /**
     * Load VideoRewardInfo
     */
    fun load(campaignId: Int): Single<T>
}
