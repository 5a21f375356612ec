package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi
import io.reactivex.Completable

/** Calls an event URL (an impression or another report) that an ad carries. */
class EventUrlDataSourceRetrofit(private val api: CampaignEventServiceApi) {
    fun requestEventUrl(url: String): Completable = api.requestEventUrl(url).ignoreElement()
}
