/*
 * Builds an SdkBannerProvider for the requested network and hands it out only after its banner has
 * loaded. create wraps createProvider in a Single. createProvider checks through
 * SdkIntegrationChecker that the network's SDK is present, constructs the matching provider,
 * subscribes to its load, and emits the provider on success or the error otherwise. Each pending
 * load subscription lives in the factory's shared CompositeDisposable until the returned Single
 * ends or is disposed.
 */
package com.zenvitec.adnadloader

import android.content.Context
import android.view.View
import com.zenvitec.adnadloader.AdnAdLoadData.AdnNetwork
import com.zenvitec.adnadloader.five.FiveBannerProvider
import com.zenvitec.adnadloader.igaworks.IgaworksBannerProvider
import com.zenvitec.adnadloader.igaworks.IgaworksNativeBannerProvider
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable

class SdkBannerProviderFactory {
    private val compositeDisposable = CompositeDisposable()

    companion object {
        // Runs inside Single.create for one subscriber, and every outcome ends in emitSuccess or
        // emitError on this emitter.
        private fun createProvider(
            adnAdLoadData: AdnAdLoadData,
            context: Context,
            factory: SdkBannerProviderFactory,
            emitter: SingleEmitter<SdkBannerProvider>,
        ) {
            val checker = SdkIntegrationChecker()

            // A failed integration check throws IllegalStateException with the message shown, and
            // so does any AdnNetwork value other than the three listed. The catch turns both into
            // an error on the emitter.
            val provider = try {
                when (adnAdLoadData.type) {
                    AdnNetwork.FIVE_BANNER -> {
                        check(checker.hasFiveBannerIntegrated()) { "FIVE_BANNER is not integrated" }
                        FiveBannerProvider(adnAdLoadData)
                    }
                    AdnNetwork.IGAWORKS_BANNER -> {
                        check(checker.hasIgaworksBannerIntegrated()) { "IGAWORKS_BANNER is not integrated" }
                        IgaworksBannerProvider(adnAdLoadData)
                    }
                    AdnNetwork.IGAWORKS_NATIVE -> {
                        check(checker.hasIgaworksNativeIntegrated()) { "IGAWORKS_NATIVE is not integrated" }
                        IgaworksNativeBannerProvider(adnAdLoadData)
                    }
                    else -> throw IllegalStateException("Unknown Banner type requested")
                }
            } catch (e: Exception) {
                BuzzLog.e("SdkBannerProviderFactory", "Failed to create SdkBannerProvider", e)
                emitError(emitter, e)
                null
            }

            // This branch is reached only after the catch has already emitted. tryOnError then
            // does nothing, because the emitter has terminated.
            if (provider == null) {
                emitError(emitter, IllegalStateException("Unknown Banner type requested"))
                return
            }

            // The load subscription is held by the factory's CompositeDisposable. Disposing the
            // returned Single, or its termination, cancels it and removes it from the composite.
            val loadDisposable = provider.load(context).subscribe(
                { emitSuccess(emitter, provider, it) },
                { emitError(emitter, it) },
            )
            factory.compositeDisposable.add(loadDisposable)
            emitter.setCancellable { factory.compositeDisposable.remove(loadDisposable) }
        }

        private fun emitSuccess(
            emitter: SingleEmitter<SdkBannerProvider>,
            bannerProvider: SdkBannerProvider,
            view: View,
        ) {
            emitter.onSuccess(bannerProvider)
        }

        // Unlike onError, tryOnError returns false instead of routing to the global error handler
        // when the emitter is already disposed or terminated.
        private fun emitError(emitter: SingleEmitter<SdkBannerProvider>, e: Throwable) {
            emitter.tryOnError(e)
        }
    }

    fun create(context: Context, adnAdLoadData: AdnAdLoadData): Single<SdkBannerProvider> {
        return Single.create { emitter ->
            createProvider(adnAdLoadData, context, this, emitter)
        }
    }
}
