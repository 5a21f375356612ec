package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import io.reactivex.Single
import retrofit2.Response

class SendPostbackUseCase(private val repository: VideoPostbackRepositoryImpl) {
    operator fun invoke(request: VideoPostbackRequest): Single<Response<Void>> = repository.sendPostback(request)
}
