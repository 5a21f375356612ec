package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import io.reactivex.Single

class RequestRewardCheckStatusUseCase(private val repository: RewardRepositoryImpl) {
    operator fun invoke(url: String): Single<RewardStatusCheckResponse> = repository.requestRewardCheckStatus(url)
}
