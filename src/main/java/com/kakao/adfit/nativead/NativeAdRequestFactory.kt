/*
 * Builds a native ad request. It makes the URL from the config through RequestBuilder, then wraps
 * it in a NativeAdRequest together with the config headers and the callbacks.
 */
package com.kakao.adfit.nativead

import com.kakao.adfit.ads.AdException
import com.kakao.adfit.common.Request
import com.kakao.adfit.common.RequestBuilder
import com.kakao.adfit.common.RequestFactory

internal class NativeAdRequestFactory : RequestFactory<NativeAdResponse, NativeAdConfig>() {

    @Throws(AdException::class)
    override fun createRequest(
        config: NativeAdConfig,
        count: Int,
        onResponse: AdCallback<NativeAdResponse>,
        onError: ErrorCallback
    ): Request<NativeAdResponse> {
        val builder = RequestBuilder(config)
        // count goes into the URL here and is also passed to the request at 248.
        builder.setCount(count)
        val url = builder.build()
        return NativeAdRequest(url, count, config.headers, onResponse, onError)
    }
}
