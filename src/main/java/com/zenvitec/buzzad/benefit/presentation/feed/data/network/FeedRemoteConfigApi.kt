/*
 * Retrofit contract that GETs the feed configuration for the unit id placed in the path, delivered
 * as an RxJava Single.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.network

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface FeedRemoteConfigApi {

  @GET("feed/configs/{unitId}")
  fun requestConfig(
    @Path("unitId") unitId: String,
  ): Single<FeedRemoteConfigResponse>
}
