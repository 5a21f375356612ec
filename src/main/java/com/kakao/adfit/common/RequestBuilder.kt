package com.kakao.adfit.common

import android.net.Uri
import com.kakao.adfit.ads.AdException
import com.kakao.adfit.nativead.NativeAdConfig

/** Builds the ad server's url for a config's unit and the number of ads asked. */
class RequestBuilder(private val config: NativeAdConfig) {
    private var count = 1

    fun setCount(count: Int) {
        this.count = count
    }

    @Throws(AdException::class)
    fun build(): String {
        if (config.adUnitId.isBlank()) throw AdException("No ad unit id.")
        return Uri.parse(serverUrl).buildUpon()
            .appendQueryParameter("id", config.adUnitId)
            .appendQueryParameter("cnt", count.toString())
            .build().toString()
    }

    companion object {
        /** The ad server; nothing answers there on this machine, so requests end in their error callback. */
        var serverUrl = "http://adfit.example/native"
    }
}
