package com.zenvitec.buzzad.benefit.presentation.overlay.domain

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * Whether a native ad may be covered by the overlay that leads into the feed: only once the ad has nothing left
 * to earn, and at most once in [minIntervalMillis] (the last time it showed is kept in the data store).
 */
class NativeToFeedOverlayUseCase @JvmOverloads constructor(
    private val dataStore: DataStore,
    private val minIntervalMillis: Long = DEFAULT_MIN_INTERVAL_MILLIS,
    private val now: () -> Long = System::currentTimeMillis,
) {
    fun canUseNativeToFeedOverlay(nativeAd: NativeAd): Boolean {
        if (nativeAd.availableReward > 0) return false
        val last = dataStore.get(KEY_LAST_SHOWN_TIMESTAMP, Long::class.java) ?: return true
        return now() - last >= minIntervalMillis
    }

    fun updateLastShownTimestamp() {
        dataStore.set(KEY_LAST_SHOWN_TIMESTAMP, now())
    }

    companion object {
        const val KEY_LAST_SHOWN_TIMESTAMP =
            "com.zenvitec.buzzad.benefit.presentation.overlay.domain.KEY_LAST_SHOWN_TIMESTAMP"
        const val DEFAULT_MIN_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L
    }
}
