package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

/**
 * The SDK banners of the feed's banner ads: one load per ad, whose provider is kept for binding. The
 * ad's extra names the network ("network", an AdnNetwork), "publisher_id" and "placement_id".
 */
class FeedBannerProviderLoader {
    private val factory = SdkBannerProviderFactory()
    private val providers = HashMap<Long, SdkBannerProvider?>()

    /** True once any banner has loaded. */
    var isFilled = false
        private set

    fun hasAttemptedBannerLoad(nativeAd: NativeAd) = providers.containsKey(nativeAd.id)

    fun getBannerProvider(nativeAd: NativeAd): SdkBannerProvider? = providers[nativeAd.id]

    fun loadBannerProvider(context: Context, nativeAd: NativeAd): Single<SdkBannerProvider> {
        providers[nativeAd.id] = null
        return Single.defer {
            val extra = nativeAd.ad.extra.orEmpty()
            factory.create(
                context,
                AdnAdLoadData(
                    AdnAdLoadData.AdnNetwork.valueOf(extra["network"].orEmpty()),
                    extra["publisher_id"].orEmpty(),
                    extra["placement_id"].orEmpty(),
                ),
            )
        }.doOnSuccess {
            providers[nativeAd.id] = it
            isFilled = true
        }
    }

    /** Forgets the ad's banner, so that a later bind loads it again. */
    fun onBannerRefreshFailed(nativeAd: NativeAd) {
        providers.remove(nativeAd.id)
    }
}
