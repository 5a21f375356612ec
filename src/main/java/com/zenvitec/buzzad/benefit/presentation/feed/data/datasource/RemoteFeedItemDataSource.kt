/*
 * Loads feed items for one unit by requesting ads and, optionally, native articles at the same
 * time, then blending both lists into FeedListItems. Subscribing to the Single from load starts
 * the ad request and, when articles are enabled, the article request. Each loader callback records
 * its outcome in variables shared through the closure and passes the current values to
 * handleResponse, which emits once every enabled source has answered. The source is read-only:
 * save throws, and reset swaps in fresh loaders for the same unit.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleLoader
import com.zenvitec.buzzad.benefit.presentation.common.CompatibilityChecker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.blender.Blender
import com.zenvitec.buzzad.benefit.presentation.feed.blender.DefaultBlender
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

import io.reactivex.Single
import io.reactivex.SingleEmitter

class RemoteFeedItemDataSource(
    private val feedConfig: FeedConfig,
    private val defaultBlender: Blender,
    private var adsLoader: AdsLoader,
    private var articlesLoader: NativeArticleLoader,
) : FeedItemDataSource {
    /**
     * Builds the blender from the unit's benefit settings and creates both loaders for
     * feedConfig.unitId, the same way reset rebuilds them.
     */
    constructor(feedConfig: FeedConfig, unitManager: UnitManager) : this(
        feedConfig,
        DefaultBlender(unitManager.getBenefitSettings(feedConfig.unitId)),
        AdsLoader(feedConfig.unitId),
        NativeArticleLoader(feedConfig.unitId),
    )

    private val unitId = feedConfig.unitId

    /**
     * NATIVE and SDK_BANNER_LARGE are always requested. HTML, SDK_VIDEO and IMAGE are added only
     * when their flag or the video compatibility check allows them, so with all three off the list
     * has two entries.
     */
    private fun getFeedAdTypes(feedConfig: FeedConfig): List<AdType> {
        val list = ArrayList<AdType>()
        list.add(AdType.NATIVE)
        list.add(AdType.SDK_BANNER_LARGE)
        if (feedConfig.isHtmlTypeEnabled) {
            list.add(AdType.HTML)
        }
        if (CompatibilityChecker().isVideoAvailable) {
            list.add(AdType.SDK_VIDEO)
        }
        if (feedConfig.isImageTypeEnabled) {
            list.add(AdType.IMAGE)
        }
        return list
    }

    private fun createFeedItems(
        refresh: Boolean,
        revenueTypes: Array<String>?,
        categories: Array<String>?,
        cpsCategories: Array<String>?,
        loadArticles: Boolean,
    ): Single<List<FeedListItem>> {
        return Single.create { emitter ->
            var loadedAds: List<Ad>? = null
            var loadedArticles: List<NativeArticle>? = null
            var adsError: AdError? = null
            var articlesError: AdError? = null
            val enableNativeArticle = loadArticles

            adsLoader.load(
                object : AdsLoader.OnAdsLoadedListener {
                    override fun onAdsLoaded(ads: Collection<Ad>) {
                        // An empty ad collection is treated as a failure, so handleResponse sees
                        // EMPTY_RESPONSE rather than an empty ad list.
                        if (ads.isEmpty()) {
                            onError(AdError(AdError.AdErrorType.EMPTY_RESPONSE))
                        } else {
                            loadedAds = ads.toList()
                            handleResponse(emitter, loadedAds, loadedArticles, adsError, articlesError, enableNativeArticle, defaultBlender)
                        }
                    }

                    override fun onError(error: AdError) {
                        adsError = error
                        handleResponse(emitter, loadedAds, loadedArticles, adsError, articlesError, enableNativeArticle, defaultBlender)
                    }
                },
                AdRequestConfig.Builder()
                    .count(null)
                    .supportedTypes(getFeedAdTypes(feedConfig))
                    .refresh(refresh)
                    .revenueTypes(revenueTypes)
                    .categories(categories)
                    .cpsCategories(cpsCategories)
                    .build(),
            )

            // When articles are disabled, no article request is made and handleResponse does not
            // wait for one. In that case loadedArticles stays null and is blended as an empty
            // list.
            if (enableNativeArticle) {
                articlesLoader.loadArticles(
                    object : NativeArticleLoader.OnArticlesLoadedListener {
                        override fun onLoadError(error: AdError) {
                            articlesError = error
                            handleResponse(emitter, loadedAds, loadedArticles, adsError, articlesError, enableNativeArticle, defaultBlender)
                        }

                        override fun onArticlesLoaded(nativeArticles: MutableCollection<NativeArticle>) {
                            loadedArticles = nativeArticles.toList()
                            handleResponse(emitter, loadedAds, loadedArticles, adsError, articlesError, enableNativeArticle, defaultBlender)
                        }
                    },
                    DEFAULT_ARTICLE_COUNT,
                    feedConfig.articleCategories,
                    refresh,
                )
            }
        }
    }

    // Waits until every enabled source has responded; fails only when ads failed and articles are disabled or failed too.
    private fun handleResponse(
        emitter: SingleEmitter<List<FeedListItem>>,
        loadedAds: List<Ad>?,
        loadedNativeArticles: List<NativeArticle>?,
        adsError: AdError?,
        articlesError: AdError?,
        enableNativeArticle: Boolean,
        blender: Blender,
    ) {
        if (enableNativeArticle && loadedNativeArticles == null && articlesError == null) {
            return
        }
        if (loadedAds == null && adsError == null) {
            return
        }
        // Example: ads fail with EMPTY_RESPONSE and articles return 10 items. adsError is set, but
        // articles are enabled and articlesError is null, so the blender gets an empty ad list
        // plus the 10 articles. If articles had failed as well, adsError is the error emitted and
        // the article error is dropped.
        if (adsError == null || (enableNativeArticle && articlesError == null)) {
            emitter.onSuccess(blender.blend(feedConfig.unitId, loadedAds ?: emptyList(), loadedNativeArticles ?: emptyList()))
        } else {
            // tryOnError does not pass the error to the global RxJava handler if the subscriber
            // has already been disposed.
            emitter.tryOnError(adsError)
        }
    }

    override fun load(
        refresh: Boolean,
        revenueTypes: Array<String>?,
        categories: Array<String>?,
        cpsCategories: Array<String>?,
        loadArticles: Boolean,
    ): Single<List<FeedListItem>> = createFeedItems(refresh, revenueTypes, categories, cpsCategories, loadArticles)

    @Throws(IllegalAccessException::class)
    override fun save(feedListItems: List<FeedListItem>) {
        // This source only reads remote data, so every save call fails with this exception.
        throw IllegalAccessException("Remote does not support saving items")
    }

    /**
     * Later loads use the new instances because createFeedItems reads these fields when the Single
     * is subscribed, not when it is created.
     */
    override fun reset() {
        adsLoader = AdsLoader(unitId)
        articlesLoader = NativeArticleLoader(unitId)
    }

    companion object {
        /**
         * Number of articles requested per load when articles are enabled.
         */
        private const val DEFAULT_ARTICLE_COUNT = 30
    }
}
