package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The ad server's base reward of a feed unit: how much a visit pays, and its claim. */
interface BaseRewardServiceApi {
    @GET("base_reward")
    fun fetchFeedBaseReward(
        @Query("app_id") appId: String,
        @Query("unit_id") unitId: String,
        @Query("user_id") userId: String,
        @Query("ad_id") adId: String,
        @Query("device_id") deviceId: Int,
    ): Single<BaseReward>

    @FormUrlEncoded
    @POST("base_reward")
    fun requestBaseReward(
        @Field("app_id") appId: String,
        @Field("unit_id") unitId: String,
        @Field("user_id") userId: String,
        @Field("ad_id") adId: String,
        @Field("device_id") deviceId: Int,
        @Field("reward_key") rewardKey: String?,
    ): Single<ResponseBody>
}
