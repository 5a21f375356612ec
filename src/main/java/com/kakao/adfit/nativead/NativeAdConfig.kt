package com.kakao.adfit.nativead

/** What a native ad request is made for: the ad unit and the headers the request sends. */
class NativeAdConfig(val adUnitId: String, val headers: Map<String, String> = emptyMap())
