package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/** The session user's profile at a unit's external partner (the feed game). */
interface ExternalProfileServiceApi {
    @GET("external_profiles/{unitId}")
    fun getExternalProfile(
        @Header("Authorization") authToken: String,
        @Path("unitId") unitId: String,
    ): Single<ExternalProfile>
}
