package com.kakao.adfit.common

/** The options one loaded ad keeps: the request's, or the defaults where it gave none. */
class AdOptions private constructor(val videoAutoPlay: Boolean) {
    companion object {
        fun create(options: AdRequestOptions?): AdOptions = AdOptions((options ?: AdRequestOptions()).videoAutoPlay)
    }
}
