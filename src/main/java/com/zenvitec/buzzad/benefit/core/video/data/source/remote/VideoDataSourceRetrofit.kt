package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import io.reactivex.Single

/** Sends a video's click; the answer holds the reward info of the request's video type. */
class VideoDataSourceRetrofit(private val api: VideoEventServiceApi) {
    fun fetchVideo(request: VideoRequest): Single<VideoRewardInfo> =
        api.requestClick(request.clickUrl).map { VideoSdkCoviRewardInfo(it.postbackUrl, it.sessionId) }
}
