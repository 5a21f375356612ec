package com.zenvitec.lib.apiclient.feature.session

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Opens a session on the kit's server for an app's user. */
interface SessionServiceApi {
    @FormUrlEncoded
    @POST("sessions")
    fun requestSession(@FieldMap params: Map<String, String>): Single<SessionResponse>
}

data class SessionResponse(
    @SerializedName("session_key") val sessionKey: String?,
    @SerializedName("user_device_id") val userDeviceId: Int,
    @SerializedName("families_policy_restricted") val familiesPolicyRestricted: Boolean,
)
