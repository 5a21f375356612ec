package com.kakao.adfit.common

import com.kakao.adfit.ads.AdException
import com.kakao.adfit.nativead.AdCallback
import com.kakao.adfit.nativead.ErrorCallback

/** Makes the request of one ad type (T the parsed answer, C its config). */
abstract class RequestFactory<T, C> {
    @Throws(AdException::class)
    abstract fun createRequest(config: C, count: Int, onResponse: AdCallback<T>, onError: ErrorCallback): Request<T>
}
