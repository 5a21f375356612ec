package com.kakao.adfit.nativead

import com.android.volley.VolleyError

/** Told why a request failed (no fill comes as an error too). */
fun interface ErrorCallback {
    fun onError(error: VolleyError)
}
