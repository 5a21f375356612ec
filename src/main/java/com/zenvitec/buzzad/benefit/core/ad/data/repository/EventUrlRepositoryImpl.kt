package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit
import io.reactivex.Completable

class EventUrlRepositoryImpl(private val dataSource: EventUrlDataSourceRetrofit) {
    fun requestEventUrl(url: String): Completable = dataSource.requestEventUrl(url)
}
