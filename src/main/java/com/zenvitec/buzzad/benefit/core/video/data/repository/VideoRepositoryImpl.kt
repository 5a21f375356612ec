package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import io.reactivex.Single

class VideoRepositoryImpl(private val dataSource: VideoDataSourceRetrofit) {
    fun fetchVideo(request: VideoRequest): Single<VideoRewardInfo> = dataSource.fetchVideo(request)
}
