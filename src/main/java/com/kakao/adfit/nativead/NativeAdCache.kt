/*
 * Keeps at most one batch of loaded native ads per ad unit id in memory, each batch with a
 * deadline. store overwrites any earlier batch. find removes and hides entries that isExpired
 * reports as stale. evict removes an entry only under the conditions it checks.
 */
package com.kakao.adfit.nativead

import android.os.SystemClock

internal object NativeAdCache {

    private val cache = hashMapOf<String, CacheEntry>()

    class CacheEntry(adUnitId: String, internal val responseId: String, internal val ads: List<NativeAd>, expiredTime: Long) {

        // Uses elapsedRealtime, so changes to the wall clock do not move the deadline. For
        // example, a ttl of 60000 stored at 1000 expires at 61000.
        private val expiresAt = SystemClock.elapsedRealtime() + expiredTime
        internal val description: String

        init {
            description = "NativeAds($adUnitId/${responseId})"
        }

        // Stale once any ad has already been tracked, or once the lifetime has passed.
        fun isExpired(): Boolean {
            for (ad in ads) {
                if (ad.trackingState.impressionEvent.isTracked || ad.trackingState.clickEvent.isTracked) {
                    return true
                }
            }
            return expiresAt <= SystemClock.elapsedRealtime()
        }
    }

    fun store(adUnitId: String, responseId: String, ads: List<NativeAd>, ttl: Long) {
        cache[adUnitId] = CacheEntry(adUnitId, responseId, ads, ttl)
    }

    fun find(adUnitId: String): CacheEntry? {
        val entry = cache[adUnitId] ?: return null
        if (entry.isExpired()) {
            cache.remove(adUnitId)
            return null
        }
        return entry
    }

    fun evict(adUnitId: String, adRespId: String?) {
        // A null id removes the entry unconditionally. Otherwise the entry is removed only when
        // the stored responseId matches, so a newer batch survives an evict that names an older
        // response.
        if (adRespId == null || cache[adUnitId]?.responseId == adRespId) {
            cache.remove(adUnitId)
        }
    }
}
