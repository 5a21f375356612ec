package com.zenvitec.buzzad.benefit.core.network

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardStatusCheckResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The ad server's campaign events, at the URLs that each ad carries. */
interface CampaignEventServiceApi {
    @GET
    fun requestEventUrl(@Url url: String): Single<ResponseBody>

    @FormUrlEncoded
    @POST
    fun requestReward(@Url url: String, @FieldMap params: Map<String, String>): Single<RewardResponse>

    @FormUrlEncoded
    @POST
    fun requestRewardEvent(@Url url: String, @FieldMap params: Map<String, String>): Single<ResponseBody>

    @GET
    fun requestConversionCheck(@Url url: String): Single<ConversionCheckResponse>

    @GET
    fun requestRewardCheckStatus(@Url url: String): Single<RewardStatusCheckResponse>

    /** result: a RewardResult name. */
    data class RewardResponse(@SerializedName("result") val result: String?)

    data class ConversionCheckResponse(@SerializedName("converted") val converted: Boolean)
}
