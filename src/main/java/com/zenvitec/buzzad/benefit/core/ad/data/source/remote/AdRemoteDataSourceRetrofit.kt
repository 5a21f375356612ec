package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import android.content.Context
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.network.AdServiceApi
import io.reactivex.Single
import retrofit2.Retrofit

/** Asks the ad server for a unit's ads, for the given user. */
class AdRemoteDataSourceRetrofit(
    private val context: Context,
    private val appId: String,
    retrofit: Retrofit,
) {
    private val api = retrofit.create(AdServiceApi::class.java)

    fun fetchAds(unitId: String, count: Int, userProfile: UserProfile?): Single<List<Ad>> =
        api.fetchAds(
            appId, unitId, userProfile?.userId, count,
            userProfile?.birthYear?.takeIf { it > 0 }, userProfile?.gender?.name,
        ).map { it.ads.orEmpty() }
}
