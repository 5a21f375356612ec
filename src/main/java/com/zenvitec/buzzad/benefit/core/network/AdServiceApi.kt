package com.zenvitec.buzzad.benefit.core.network

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The kit's ad server: ads of a unit, and the impression and click (reward) reports. */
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

    @GET
    fun impression(@Url url: String): Single<ResponseBody>

    @POST
    fun click(@Url url: String): Single<ClickResponse>

    data class AdsResponse(@SerializedName("ads") val ads: List<Ad>?)

    /** result: a RewardResult name. */
    data class ClickResponse(@SerializedName("result") val result: String?)
}
