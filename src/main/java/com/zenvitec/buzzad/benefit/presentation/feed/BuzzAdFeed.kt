package com.zenvitec.buzzad.benefit.presentation.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A feed unit: load() fetches its ads, so that getAvailableRewards() tells what the user can earn,
 * and show() opens the feed screen.
 */
class BuzzAdFeed private constructor(val feedConfig: FeedConfig) {

    interface FeedLoadListener {
        fun onSuccess()
        fun onError(adError: AdError)
    }

    private var nativeAds: List<NativeAd> = emptyList()

    fun load(listener: FeedLoadListener) {
        NativeAdLoader(feedConfig.unitId)
            .loadAds(NativeAdLoaderParams.Builder().count(FEED_AD_COUNT).refresh(true).build())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                nativeAds = it
                listener.onSuccess()
            }, { listener.onError(AdError(it)) })
    }

    /** The points the loaded ads still pay. */
    fun getAvailableRewards(): Int = nativeAds.sumOf { it.availableReward }

    fun show(context: Context) {
        val intent = Intent().setClassName(context, FEED_ACTIVITY)
            .putExtra(EXTRA_FEED_CONFIG, feedConfig)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    class Builder {
        private var feedConfig: FeedConfig? = null
        private var theme: BuzzAdFeedTheme? = null

        fun feedConfig(feedConfig: FeedConfig) = apply { this.feedConfig = feedConfig }
        fun theme(theme: BuzzAdFeedTheme) = apply { this.theme = theme }

        /** Without a config, the default feed config given to BuzzAdBenefit's init. */
        fun build(): BuzzAdFeed {
            val config = feedConfig
                ?: BuzzAdBenefit.getInstance().config.getUnitConfig(FeedConfig::class.java)
                ?: throw IllegalStateException("No FeedConfig set")
            theme?.let { FeedThemeManager[config.unitId] = it }
            return BuzzAdFeed(config)
        }
    }

    companion object {
        private const val FEED_AD_COUNT = 20
        private const val FEED_ACTIVITY = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity"
        const val EXTRA_FEED_CONFIG = "$FEED_ACTIVITY.EXTRA_FEED_CONFIG"

        @JvmStatic
        val defaultFeedTheme = BuzzAdFeedTheme()

        /** What opens the unit's feed screen from another of the kit's places (a pop, a carousel slide). */
        @JvmStatic
        fun createFeedNavigator(feedConfig: FeedConfig) = FeedNavigator(feedConfig)
    }
}
