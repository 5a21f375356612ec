package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import io.reactivex.Single

class RequestConversionCheckUseCase(private val repository: RewardRepositoryImpl) {
    operator fun invoke(url: String): Single<Boolean> = repository.requestConversionCheck(url)
}
