package com.kakao.adfit.common

/** What the app asks of the ads a request loads. */
class AdRequestOptions(val videoAutoPlay: Boolean = true)
