package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import io.reactivex.Single

/** How long (seconds) the user has played a video, as the ad server counted it. */
class VideoPlayTimeDataSourceRetrofit(private val api: VideoEventServiceApi) {
    fun fetchPlayTime(url: String): Single<Long> = api.fetchPlayTime(url).map { it.playTime }
}
