/*
 * Fetches a NativeAd from a pool by key, wraps it in a NativeAd2, binds it to the given view
 * components, and passes the ad's events and its load states to registered listeners on the main
 * thread. bind starts the chain. Each bound ad gets a view listener that, once the view reports it
 * is ready, asks the pool whether auto refresh is on and, if so, refreshes and binds the next ad
 * by calling bindNativeAdRecursive again. The nativeAd2 field holds the currently bound ad and is
 * read by the event adapter, unbindView and dispose.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.presentation

import android.os.Handler
import android.os.Looper
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2EventListener
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2StateChangedListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.lib.BuzzLog
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

internal class NativeAd2ViewModel() {
    private var nativeAd2: NativeAd2? = null
    /**
     * Holds the initial getNativeAd subscription and every refresh subscription, so dispose
     * cancels all pending loads. Subscriptions added after it is disposed are disposed at once by
     * CompositeDisposable.
     */
    internal val disposableContainer = CompositeDisposable()

    /**
     * Duplicates are allowed, so a listener added twice is called twice, and remove drops only its
     * first occurrence.
     */
    private val nativeAd2EventListeners = arrayListOf<NativeAd2EventListener>()

    private val nativeAd2StateChangedListeners = arrayListOf<NativeAd2StateChangedListener>()

    // Forwards events of the wrapped NativeAd to the NativeAd2 listeners on the main thread.
    private val nativeAdEventListenerAdapter = object : NativeAdEventListener {
        override fun onClicked(nativeAd: NativeAd) {
            Handler(Looper.getMainLooper()).post {
                // The field is read when the posted block runs, not when the event fires; if
                // clearNativeAd has set it to null in between, the event is dropped.
                val unwrappedNativeAd2 = nativeAd2 ?: return@post
                nativeAd2EventListeners.forEach {
                    it.onClicked(unwrappedNativeAd2)
                }
            }

        }

        override fun onImpressed(nativeAd: NativeAd) {
            Handler(Looper.getMainLooper()).post {
                val unwrappedNativeAd2 = nativeAd2?: return@post
                nativeAd2EventListeners.forEach {
                    it.onImpressed(unwrappedNativeAd2)
                }
            }

        }

        override fun onParticipated(nativeAd: NativeAd) {
            Handler(Looper.getMainLooper()).post {
                val unwrappedNativeAd2 = nativeAd2?: return@post
                nativeAd2EventListeners.forEach {
                    it.onParticipated(unwrappedNativeAd2)
                }
            }

        }

        override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
            Handler(Looper.getMainLooper()).post {
                val unwrappedNativeAd2 = nativeAd2?: return@post
                nativeAd2EventListeners.forEach {
                    // A null reward result is replaced by UNKNOWN_ERROR, so listeners always
                    // receive a non-null result.
                    it.onRewarded(unwrappedNativeAd2, nativeAdRewardResult ?: RewardResult.UNKNOWN_ERROR)
                }
            }

        }

        override fun onRewardRequested(nativeAd: NativeAd) {
            Handler(Looper.getMainLooper()).post {
                val unwrappedNativeAd2 = nativeAd2?: return@post
                nativeAd2EventListeners.forEach {
                    it.onRewardRequested(unwrappedNativeAd2)
                }
            }
        }
    }


    companion object {
        private const val TAG = "NativeAd2ViewModel"
    }

    fun addNativeAd2EventListener(nativeAd2EventListener: NativeAd2EventListener) {
        nativeAd2EventListeners.add(nativeAd2EventListener)
    }

    fun addNativeAd2StateChangedListener(nativeAd2StateChangedListener: NativeAd2StateChangedListener) {
        nativeAd2StateChangedListeners.add(nativeAd2StateChangedListener)
    }

    fun bind(
        pool: NativeAd2PoolInternal,
        adKey: Int,
        nativeAd2ViewComponents: NativeAd2ViewComponents
    ) {
        // onRequested is posted before the pool is queried, so listeners see the requested state
        // before the onNext or onError that follows from the same main-thread queue.
        onRequested()
        disposableContainer.add(
            pool.getNativeAd(adKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { nativeAd ->
                        bindNativeAdRecursive(pool, adKey, nativeAd, nativeAd2ViewComponents)
                    },
                    { throwable ->
                        val adError = AdError(throwable)
                        BuzzLog.e(
                            TAG,
                            "[Native 2.0] getNativeAd() is failed. adErrorType: ${adError.adErrorType.name}"
                        )
                        // A failed initial load ends in onError, whereas a failed refresh below
                        // ends in onComplete.
                        onError(adError)
                    }
                )
        )
    }

    fun dispose() {
        // The wrapped ad is disposed before the subscriptions are cancelled, and the listener
        // lists are cleared so queued posts that have not run yet find no one to notify.
        nativeAd2?.nativeAd?.dispose()
        disposableContainer.dispose()
        nativeAd2EventListeners.clear()
        nativeAd2StateChangedListeners.clear()
    }

    fun removeNativeAd2EventListener(nativeAd2EventListener: NativeAd2EventListener) {
        nativeAd2EventListeners.remove(nativeAd2EventListener)
    }

    fun removeNativeAd2StateChangedListener(nativeAd2StateChangedListener: NativeAd2StateChangedListener) {
        nativeAd2StateChangedListeners.remove(nativeAd2StateChangedListener)
    }

    private fun bindNativeAd(nativeAd2ViewComponents: NativeAd2ViewComponents, nativeAd: NativeAd): NativeAd2 {
        val nativeAd2 = NativeAd2(nativeAd)
        // The field is set before the adapter is attached, so events fired right after attaching
        // already find a non-null nativeAd2.
        this.nativeAd2 = nativeAd2
        nativeAd.addNativeAdEventListener(nativeAdEventListenerAdapter)
        nativeAd2ViewComponents.bindNativeAd(nativeAd)
        return nativeAd2
    }

    private fun bindNativeAdRecursive(
        pool: NativeAd2PoolInternal,
        adKey: Int,
        nativeAd: NativeAd,
        nativeAd2ViewComponents: NativeAd2ViewComponents
    ) {
        // unbindView must run before clearNativeAd, because it reads the nativeAd2 field that
        // clearNativeAd sets to null. Together they detach the old ad from the views and from the
        // adapter, so only the new ad's events reach listeners.
        unbindView(nativeAd2ViewComponents)
        clearNativeAd()
        val nativeAd2 = bindNativeAd(nativeAd2ViewComponents, nativeAd)

        // A new listener object is created for each bound ad, so hasRequestedNextAd starts at
        // false for every ad in the chain.
        nativeAd2ViewComponents.nativeAd2View
            .setNativeAd2ViewEventListener(object : NativeAd2ViewEventListener {
                // Ensures the next ad is requested only once for the currently bound ad.
                private var hasRequestedNextAd = false
                override fun readyForLoadNextAd() {
                    if (hasRequestedNextAd) {
                        return
                    }
                    hasRequestedNextAd = true
                    // When auto refresh is off, the Maybe completes empty and the completion
                    // callback emits onComplete. When it is on, onRequested is posted and the
                    // refreshed ad is bound through another call of this method. A refresh error
                    // is logged and also ends in onComplete.
                    disposableContainer
                        .add(pool.isAutoRefreshEnabled()
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMapMaybe { isAutoRefreshEnabled ->
                                if (!isAutoRefreshEnabled) {
                                    // Completing without an item sends control to the third
                                    // subscribe callback instead of the success one.
                                    return@flatMapMaybe Maybe.create { emitter ->
                                        emitter.onComplete()
                                    }
                                } else {
                                    onRequested()
                                    return@flatMapMaybe pool.refreshNativeAd(adKey)
                                        .toMaybe()
                                }
                            }
                            .subscribe({
                                // Each refresh binds through this same method, so the chain goes
                                // on one ad after another while auto refresh stays enabled.
                                bindNativeAdRecursive(
                                    pool = pool,
                                    adKey = adKey,
                                    nativeAd = it,
                                    nativeAd2ViewComponents = nativeAd2ViewComponents
                                )
                            }, {
                                val adError = AdError(it)
                                BuzzLog.e(
                                    TAG,
                                    "[Native 2.0] refreshNativeAd() is failed. adErrorType: ${adError.adErrorType.name}"
                                )
                                onComplete()
                            },
                                {
                                    BuzzLog.d(TAG, "[Native 2.0] isAutoRefreshEnabled is false.")
                                    onComplete()
                                })
                        )
                }
            })
        // onNext is posted only after the view listener is installed, so the ad handed to
        // listeners is already bound and able to trigger the next load.
        onNext(nativeAd2)
    }

    private fun onComplete() {
        BuzzLog.d(TAG, "[Native 2.0] NativeAd2StateChangedListener onComplete")
        // Posting defers the callbacks to a later main-looper turn even when called on the main
        // thread, which keeps these state events in the order they were posted.
        Handler(Looper.getMainLooper()).post {
            nativeAd2StateChangedListeners.forEach {
                it.onComplete()
            }
        }
    }

    private fun onError(adError: AdError) {
        BuzzLog.e(TAG, "[Native 2.0] NativeAd2StateChangedListener onError(${adError.adErrorType.name})")
        Handler(Looper.getMainLooper()).post {
            nativeAd2StateChangedListeners.forEach {
                it.onError(adError)
            }
        }
    }

    private fun onNext(nativeAd2: NativeAd2) {
        BuzzLog.d(TAG, "[Native 2.0] NativeAd2StateChangedListener onNext")
        Handler(Looper.getMainLooper()).post {
            nativeAd2StateChangedListeners.forEach {
                it.onNext(nativeAd2)
            }
        }
    }

    private fun onRequested() {
        BuzzLog.d(TAG, "[Native 2.0] NativeAd2StateChangedListener onRequested")
        Handler(Looper.getMainLooper()).post {
            nativeAd2StateChangedListeners.forEach {
                it.onRequested()
            }
        }
    }

    private fun clearNativeAd() {
        // Removing the adapter stops the old ad from sending events to listeners after it has been
        // replaced.
        this.nativeAd2?.nativeAd?.removeNativeAdEventListener(nativeAdEventListenerAdapter)
        nativeAd2 = null
    }

    internal fun unbindView(
        nativeAd2ViewComponents: NativeAd2ViewComponents
    ) {
        // Does nothing when no ad is bound, so it can be called before any load or more than once.
        nativeAd2?.nativeAd?.let {
            nativeAd2ViewComponents.unbindNativeAd(it)
        }
    }
}
