/*
 * Public wrapper that drives an internal ad pool for one unit and reports load results through a
 * listener. init subscribes to the internal load, forwarding the loaded count or wrapping the
 * failure in AdError, and keeps the subscription so that dispose can cancel it along with the
 * internal pool. init returns the pool itself so calls can be chained.
 */
package com.zenvitec.buzzad.benefit.nativead2.api

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.nativead2.internal.presentation.NativeAd2PoolInternal

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * An object that maintains a list of ads.
 */
class NativeAd2Pool(
    unitId: String,
) {
    internal val internalPool: NativeAd2PoolInternal = NativeAd2PoolInternal(unitId)

    private val disposables = CompositeDisposable()

    fun init(
        requestAdCount: Int,
        listener: NativeAd2PoolInitListener,
    ): NativeAd2Pool {
        val disposable: Disposable =
            internalPool.loadAds(requestAdCount).subscribe(
                { adCount ->
                    notifyLoaded(listener, adCount)
                },
                { throwable ->
                    notifyError(listener, throwable)
                },
            )
        // Once the composite is disposed, anything added to it is disposed at once, so an init
        // after dispose cancels its load immediately.
        disposables.add(disposable)
        return this
    }

    private fun notifyLoaded(
        listener: NativeAd2PoolInitListener,
        adCount: Int,
    ) {
        listener.onLoaded(adCount)
    }

    private fun notifyError(
        listener: NativeAd2PoolInitListener,
        throwable: Throwable,
    ) {
        listener.onError(AdError(throwable))
    }

    /**
     * Executed when the [NativeAd2Pool] are no longer needed.
     */
    fun dispose() {
        disposables.dispose()
        internalPool.dispose()
    }
}
