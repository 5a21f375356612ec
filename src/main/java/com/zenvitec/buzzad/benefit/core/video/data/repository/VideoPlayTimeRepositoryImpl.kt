package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit
import io.reactivex.Single

class VideoPlayTimeRepositoryImpl(private val dataSource: VideoPlayTimeDataSourceRetrofit) {
    fun fetchPlayTime(url: String): Single<Long> = dataSource.fetchPlayTime(url)
}
