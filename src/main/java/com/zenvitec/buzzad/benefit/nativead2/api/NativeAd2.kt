/*
 * Public view of an internal native ad in which null text fields become empty strings, while
 * reward passes through unchanged. Every value is read from the wrapped ad on each access.
 */
package com.zenvitec.buzzad.benefit.nativead2.api

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * Data class that contains information about a Native ad.
 */
data class NativeAd2 internal constructor(
    internal val nativeAd: NativeAd,
) {
    val description: String
        get() = nativeAd.description ?: ""
    val revenueType: String
        get() = nativeAd.revenueType ?: ""
    val reward: Int
        get() = nativeAd.reward
    val title: String
        get() = nativeAd.title ?: ""
}
