package com.zenvitec.buzzad.benefit.core.video.data.repository

import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import io.reactivex.Single
import retrofit2.Response

class VideoPostbackRepositoryImpl(private val dataSource: VideoPostbackDataSourceRetrofit) {
    fun sendPostback(request: VideoPostbackRequest): Single<Response<Void>> = dataSource.sendPostback(request)
}
