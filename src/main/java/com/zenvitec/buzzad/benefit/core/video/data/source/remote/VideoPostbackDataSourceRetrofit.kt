package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/** Posts a video's reward postback; an answer other than 2xx fails with HttpException. */
class VideoPostbackDataSourceRetrofit(private val api: VideoEventServiceApi) {
    fun sendPostback(request: VideoPostbackRequest): Single<Response<Void>> = Single.fromCallable {
        api.sendPostback(request.postbackUrl, request.params).execute().also { if (!it.isSuccessful) throw HttpException(it) }
    }
}
