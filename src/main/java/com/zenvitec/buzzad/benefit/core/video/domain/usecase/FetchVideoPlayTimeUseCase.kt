package com.zenvitec.buzzad.benefit.core.video.domain.usecase

import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl
import io.reactivex.Single

class FetchVideoPlayTimeUseCase(private val repository: VideoPlayTimeRepositoryImpl) {
    operator fun invoke(url: String): Single<Long> = repository.fetchPlayTime(url)
}
