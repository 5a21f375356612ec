package com.kakao.adfit.util

/** Something running that can be stopped; dispose() stops it. */
interface Disposable {
    fun dispose()
}
