/*
 * Preloads feed items for every request listed in the remote feed configuration, once privacy
 * consent allows ads and no preload is already running. The config is fetched on an io thread and
 * observed on the main thread. The shared loader for feedConfig is then reset, and one fetch with
 * refresh set is started per request data. Each fetch is turned into a success or failure result,
 * and the combined Completable fails only when every fetch failed. The running flag is set when
 * preload builds the chain and cleared in doFinally when the chain ends or is disposed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRequestData
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single

class PreloaderUseCase(
    var feedConfig: FeedConfig,
    var privacyPolicyManager: PrivacyPolicyManager,
    var feedRemoteConfigService: FeedRemoteConfigService,
    var feedItemLoaderManager: FeedItemLoaderManager,
) {

    private var running: Boolean = false

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    fun preload(): io.reactivex.Completable {
        return when {
            // Consent is checked before the running flag, so a refused preload never marks itself
            // as running.
            !privacyPolicyManager.canAllocateAd() -> {
                BuzzLog.w(TAG, "Fail to preload:Privacy Policy is not accepted.")
                io.reactivex.Completable.error(AdError(IllegalStateException("Failed to Load ads: Privacy Policy is not accepted.")))
            }

            // A second call while a chain is in flight gets a WAITING_FOR_RESPONSE error instead
            // of starting another chain.
            running -> {
                BuzzLog.w(TAG, "Fail to preload: Already preloading")
                io.reactivex.Completable.error(AdError(AdError.AdErrorType.WAITING_FOR_RESPONSE))
            }
            else -> startPreload()
        }
    }

    private fun startPreload(): io.reactivex.Completable {
        running = true

        // A config failure is logged and becomes the Completable's error, and no fetch is made in
        // that case.
        return feedRemoteConfigService.getFeedRemoteConfig()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError { throwable -> logLoadConfigError(throwable) }
            .flatMapCompletable { remoteConfig ->
                preloadAllRequests(remoteConfig)
            }
            .doFinally { resetRunning() }
    }

    private fun resetRunning() {
        running = false
    }
    private fun logLoadConfigError(throwable: Throwable) {
        BuzzLog.e(TAG, "Failed to load FeedRemoteConfigRecord", throwable)
    }

    private fun preloadAllRequests(remoteConfig: FeedRemoteConfig): io.reactivex.Completable {
        val feedListItemLoader = feedItemLoaderManager.getFeedListItemLoader(feedConfig)
        // Reset once per preload, before any of the per-request fetches is built.
        feedListItemLoader.reset()
        val list = remoteConfig.getAllRequestData().map { feedRequestData ->
            preloadFeed2(feedListItemLoader, feedRequestData)
        }
        return judgePreloadResult(list)
    }

    private fun preloadFeed2(feedListItemLoader: FeedListItemLoader, data: FeedRequestData?): io.reactivex.Completable {
        // A null request data yields no filters and isContentNeeded false, since null == true is
        // false.
        return fetchFeedItems(
            feedListItemLoader = feedListItemLoader,
            adRevenueTypes = data?.revenueTypes,
            categories = data?.categories,
            cpsCategories = data?.cpsCategories,
            isContentNeeded = data?.shouldLoadArticle == true,
        )
    }

    private fun fetchFeedItems(
        feedListItemLoader: FeedListItemLoader,
        adRevenueTypes: Array<String>?,
        categories: Array<String>?,
        cpsCategories: Array<String>?,
        isContentNeeded: Boolean,
    ): io.reactivex.Completable {
        // Fetches always pass refresh as true. ignoreElement drops the returned list, so only
        // completion or error reaches judgePreloadResult, and errors are logged first.
        return feedListItemLoader
            .fetch(
                true,
                adRevenueTypes,
                categories,
                cpsCategories,
                isContentNeeded,
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .ignoreElement()
            .doOnError { throwable -> logFetchError(throwable) }
    }

    private sealed class PreloadResult

    private class PreloadSuccess : PreloadResult()

    private class PreloadFailure(val throwable: Throwable) : PreloadResult()

    // If not all preload requests fail, returned Completable will successfully complete.
    fun judgePreloadResult(results: List<io.reactivex.Completable>): io.reactivex.Completable {
        /**
         * Each fetch becomes a Single that emits PreloadSuccess after completing or a
         * PreloadFailure holding its error, so one failure cannot stop the zip. For example, three
         * fetches with two failing give [Failure, Success, Failure] and the result completes;
         * three failures throw the first failure's throwable.
         */
        return results
            .map { completable ->
                completable
                    .andThen(Single.defer { successResult() })
                    .onErrorReturn { throwable -> toFailedResult(throwable) }
            }.let { singles ->
                Single.zip(singles) { checkedResult ->
                    toResultList(checkedResult)
                }.map { result ->
                    throwIfAllFailed(result)
                }.ignoreElement()
            }
    }

    /**
     * Single.zip hands the results over as Array<Any>, and the unchecked cast holds because every
     * zipped Single emits a PreloadResult.
     */
    private fun toResultList(it: Array<Any>): List<PreloadResult> = it.toList() as List<PreloadResult>

    private fun throwIfAllFailed(result: List<PreloadResult>) {
        val failedResult = result.filterIsInstance(PreloadFailure::class.java)
        if (result.size == failedResult.size) {
            throw failedResult[0].throwable
        }
    }

    /**
     * Deferred so that each subscription creates its own PreloadSuccess.
     */
    private fun successResult(): Single<PreloadResult> = Single.just(PreloadSuccess())

    private fun toFailedResult(throwable: Throwable): PreloadResult = PreloadFailure(throwable)

    private fun logFetchError(throwable: Throwable) {
        BuzzLog.w(TAG, "Fail to get Feed items:$throwable")
    }

    companion object {
        private const val TAG = "PreloaderUseCase"
    }
}
