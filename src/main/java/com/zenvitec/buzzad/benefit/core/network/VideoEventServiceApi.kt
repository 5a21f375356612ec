package com.zenvitec.buzzad.benefit.core.network

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The ad server's video events: a video's click, its play time and the reward postback. */
interface VideoEventServiceApi {
    @POST
    fun requestClick(@Url clickUrl: String): Single<VideoResponse>

    @GET
    fun fetchPlayTime(@Url url: String): Single<PlayTimeResponse>

    @FormUrlEncoded
    @POST
    fun sendPostback(@Url url: String, @FieldMap params: Map<String, String>): Call<Void>

    data class VideoResponse(
        @SerializedName("type") val type: String?,
        @SerializedName("postback_url") val postbackUrl: String?,
        @SerializedName("session_id") val sessionId: String?,
    )

    data class PlayTimeResponse(@SerializedName("play_time") val playTime: Long)
}
