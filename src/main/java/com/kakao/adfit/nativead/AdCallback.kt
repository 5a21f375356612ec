package com.kakao.adfit.nativead

/** Told the parsed answer of a request. */
fun interface AdCallback<T> {
    fun onResponse(response: T)
}
