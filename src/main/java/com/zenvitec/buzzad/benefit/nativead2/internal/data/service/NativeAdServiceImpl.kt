/*
 * Hands out native ads per integer key, backed by a queue of prefetched ads and a map of ads
 * already assigned to keys. getNativeAd returns a key's existing ad, else takes the oldest queued
 * ad, else loads a single ad. loadAds fills the queue with a refreshing batch, and refreshNativeAd
 * always fetches a new ad and replaces the key's entry.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.data.service

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository.NativeAdRepository
import com.zenvitec.buzzad.benefit.nativead2.internal.domain.service.NativeAdService
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

internal class NativeAdServiceImpl(private val nativeAdRepository: NativeAdRepository) : NativeAdService {

    private val cachedNativeAds = ArrayDeque<NativeAd>()
    private val usingNativeAds = HashMap<Int, NativeAd>()

    /**
     * After clearing, the next getNativeAd for any key falls through to a fresh single-ad load.
     */
    internal fun dispose() {
        cachedNativeAds.clear()
        usingNativeAds.clear()
    }

    override fun getNativeAd(adKey: Int): Single<NativeAd> {
        if (usingNativeAds.containsKey(adKey)) {
            return Single.just(usingNativeAds.getValue(adKey))
        }

        if (cachedNativeAds.isNotEmpty()) {
            // The ad moves from the queue into the map, so it is never given to two keys.
            usingNativeAds[adKey] = cachedNativeAds.removeFirst()
            return Single.just(usingNativeAds.getValue(adKey))
        }

        return nativeAdRepository.loadNativeAds(1, false)
            .flatMap {
                // An empty result makes first() throw inside flatMap, so the Single emits an error
                // and no entry is stored.
                usingNativeAds[adKey] = it.first()
                Single.just(it.first())
            }
    }

    override fun loadAds(requestAdCount: Int): Single<Int> {
        return nativeAdRepository.loadNativeAds(requestAdCount, true)
            .flatMap {
                // All loaded ads are appended after any still queued, and the emitted value is
                // this batch's size, not the queue's length.
                it.map { nativeAd ->
                    cachedNativeAds.add(nativeAd)
                }
                Single.just(it.size)
            }
    }

    override fun refreshNativeAd(adKey: Int): Single<NativeAd> {
        return nativeAdRepository.loadNativeAds(1, false)
            .flatMap {
                // This overwrites the key's ad without returning the old one to the queue.
                usingNativeAds[adKey] = it.first()
                Single.just(it.first())
            }
    }
}
