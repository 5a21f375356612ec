package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import io.reactivex.Single

/** A unit's ads; an empty answer fails with EMPTY_RESPONSE. */
class AdRepositoryImpl(private val remoteDataSource: AdRemoteDataSourceRetrofit) {
    fun fetchAds(unitId: String, count: Int, userProfile: UserProfile?): Single<List<Ad>> =
        remoteDataSource.fetchAds(unitId, count, userProfile).flatMap { ads ->
            if (ads.isEmpty()) Single.error(AdError(AdError.AdErrorType.EMPTY_RESPONSE)) else Single.just(ads)
        }
}
