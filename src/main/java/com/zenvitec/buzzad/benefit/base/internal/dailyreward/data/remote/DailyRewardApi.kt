/*
 * Declares the two Retrofit GET endpoints for daily rewards: one reads the reward page for an app
 * key and one calls a server-given reward path. Both return the same response type.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

internal interface DailyRewardApi {

    /**
     * The query string always sets type to daily-reward, and appKey fills the path segment.
     */
    @GET("sdk/{appKey}/promotions/pages?type=daily-reward")
    fun fetchDailyReward(
        @Header("Authorization") authToken: String,
        @Header("unitId") unitId: String,
        @Header("buid") userId: String,
        @Path("appKey") appId: String
    ) : Single<DailyRewardResponseDto>

    /**
     * Because encoded is true, slashes in rewardPath stay path separators and are not escaped to
     * %2F.
     */
    @GET("{rewardPath}")
    fun requestRewardAttendance(
        @Header("Authorization") authToken: String,
        @Header("unitId") unitId: String,
        @Path(value = "rewardPath", encoded = true) rewardPath: String
    ) : Single<DailyRewardResponseDto>
}
