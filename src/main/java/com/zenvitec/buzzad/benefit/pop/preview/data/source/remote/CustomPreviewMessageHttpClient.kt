package com.zenvitec.buzzad.benefit.pop.preview.data.source.remote

import com.zenvitec.buzzad.benefit.pop.preview.domain.model.CustomPreviewMessageConfig
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's custom preview messages of a unit. */
interface CustomPreviewMessageHttpClient {
    @GET("pop/custom-preview-messages")
    fun getCustomPreviewMessageConfig(@Query("unit_id") unitId: String): Single<CustomPreviewMessageConfig>
}
