package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Single

class RequestRewardUseCase(private val repository: RewardRepositoryImpl) {
    operator fun invoke(url: String, ad: Ad): Single<String> = repository.requestReward(url, ad)
}
