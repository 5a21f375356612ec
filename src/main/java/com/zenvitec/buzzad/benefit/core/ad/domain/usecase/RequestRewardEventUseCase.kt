package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import io.reactivex.Completable

class RequestRewardEventUseCase(private val repository: RewardRepositoryImpl) {
    operator fun invoke(url: String, params: Map<String, String>): Completable = repository.requestRewardEvent(url, params)
}
