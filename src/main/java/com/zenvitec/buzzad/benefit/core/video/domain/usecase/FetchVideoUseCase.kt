package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import io.reactivex.Single

class FetchVideoUseCase(private val repository: VideoRepositoryImpl) {
    operator fun invoke(request: VideoRequest): Single<VideoRewardInfo> = repository.fetchVideo(request)
}
