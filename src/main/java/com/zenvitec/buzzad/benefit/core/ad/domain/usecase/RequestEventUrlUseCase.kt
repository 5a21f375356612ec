package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl
import io.reactivex.Completable

class RequestEventUrlUseCase(private val repository: EventUrlRepositoryImpl) {
    operator fun invoke(url: String): Completable = repository.requestEventUrl(url)
}
