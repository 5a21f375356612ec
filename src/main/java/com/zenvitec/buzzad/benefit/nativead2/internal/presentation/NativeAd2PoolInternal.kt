/*
 * Ties per-key view models to one ad service and one remote config for a unit id. Each integer key
 * gets a NativeAd2ViewModel, created on first use, that holds its listeners and bound views. bind
 * hands this pool and the key to that view model. Ad calls go through use cases to a
 * NativeAdServiceImpl owned by this pool, and the auto-refresh check goes to the config. dispose
 * first disposes every view model, then clears the service's queued and assigned ads.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.presentation

import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeRemoteConfig
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2EventListener
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2StateChangedListener
import com.zenvitec.buzzad.benefit.nativead2.internal.application.GetNativeAdUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.application.IsAutoRefreshEnabledOnUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.application.LoadAdsUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.application.RefreshNativeAdUseCase
import com.zenvitec.buzzad.benefit.nativead2.internal.data.repository.NativeAdRepositoryImpl
import com.zenvitec.buzzad.benefit.nativead2.internal.data.service.NativeAdServiceImpl
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

internal class NativeAd2PoolInternal(unitId: String) {
    private val nativeAd2ViewModels: HashMap<Int, NativeAd2ViewModel> = HashMap()
    /**
     * Only the auto-refresh use case reads this config.
     */
    private val config = NativeRemoteConfig(unitId)

    /**
     * Each pool owns its own service, so ads queued or assigned in one pool are never seen by
     * another.
     */
    private val nativeAdService = NativeAdServiceImpl(
        NativeAdRepositoryImpl(unitId)
    )

    private val loadAdsUseCase = LoadAdsUseCase(nativeAdService)
    private val getNativeAdUseCase = GetNativeAdUseCase(nativeAdService)
    private val isAutoRefreshEnabledOnUseCase = IsAutoRefreshEnabledOnUseCase(config)
    private val refreshNativeAdUseCase = RefreshNativeAdUseCase(nativeAdService)

    /**
     * A miss creates and stores a view model, so even removing a listener or unbinding on an
     * unknown key adds an entry and raises getViewModelsSize.
     */
    private fun getViewModel(adKey: Int): NativeAd2ViewModel {
        return if (nativeAd2ViewModels.containsKey(adKey)) {
            nativeAd2ViewModels.getValue(adKey)
        } else {
            NativeAd2ViewModel().also {
                putViewModel(adKey, it)
            }
        }
    }

    private fun putViewModel(adKey: Int, nativeAd2ViewModel: NativeAd2ViewModel) {
        nativeAd2ViewModels[adKey] = nativeAd2ViewModel
    }

    internal fun addNativeAd2EventListener(adKey: Int, listener: NativeAd2EventListener) {
        getViewModel(adKey).addNativeAd2EventListener(listener)
    }

    internal fun addNativeAd2StateChangedListener(adKey: Int, listener: NativeAd2StateChangedListener) {
        getViewModel(adKey).addNativeAd2StateChangedListener(listener)
    }

    internal fun bind(adKey: Int, nativeAd2ViewComponents: NativeAd2ViewComponents) {
        // The view model receives this pool together with the key.
        getViewModel(adKey).bind(this, adKey, nativeAd2ViewComponents)
    }

    internal fun dispose() {
        // map is used only for its side effect; the view models stay in the map after being
        // disposed.
        nativeAd2ViewModels.values.map { it.dispose() }
        nativeAdService.dispose()
    }

    internal fun getNativeAd(adKey: Int): Single<NativeAd> {
        return getNativeAdUseCase.invoke(adKey)
    }

    internal fun getViewModelsSize(): Int {
        return nativeAd2ViewModels.size
    }

    internal fun isAutoRefreshEnabled(): Single<Boolean> {
        return isAutoRefreshEnabledOnUseCase.invoke()
    }

    internal fun loadAds(requestAdCount: Int): Single<Int> {
        return loadAdsUseCase(requestAdCount)
    }

    /**
     * Each view model is put into other under its own adKey. This pool's map is then emptied
     * without disposing them.
     */
    internal fun moveViewModelsTo(adKey: Int, other: NativeAd2PoolInternal) {
        // A key that already exists in other is overwritten by this pool's view model.
        nativeAd2ViewModels.forEach { (key, viewModel) ->
            other.putViewModel(key, viewModel)
        }
        // Clearing after the loop, rather than during it, avoids modifying the map while it is
        // being iterated.
        nativeAd2ViewModels.clear()
    }

    internal fun refreshNativeAd(adKey: Int): Single<NativeAd> {
        return refreshNativeAdUseCase.invoke(adKey)
    }

    internal fun removeNativeAd2EventListener(adKey: Int, listener: NativeAd2EventListener) {
        getViewModel(adKey).removeNativeAd2EventListener(listener)
    }

    internal fun removeNativeAd2StateChangedListener(adKey: Int, listener: NativeAd2StateChangedListener) {
        getViewModel(adKey).removeNativeAd2StateChangedListener(listener)
    }

    internal fun unbind(adKey: Int, nativeAd2ViewComponents: NativeAd2ViewComponents) {
        getViewModel(adKey).unbindView(nativeAd2ViewComponents)
    }

    companion object {
        const val MAX_AD_COUNT = 10
    }
}
