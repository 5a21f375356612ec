package com.zenvitec.buzzad.benefit.core.network

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The kit's ad server: ads of a unit. */
interface AdServiceApi {
    @GET("ads")
    fun fetchAds(
        @Query("app_id") appId: String,
        @Query("unit_id") unitId: String,
        @Query("user_id") userId: String?,
        @Query("count") count: Int,
        @Query("birth_year") birthYear: Int?,
        @Query("gender") gender: String?,
    ): Single<AdsResponse>

    data class AdsResponse(@SerializedName("ads") val ads: List<Ad>?)
}
