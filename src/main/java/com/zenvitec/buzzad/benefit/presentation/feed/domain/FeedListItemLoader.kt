/*
 * Wraps a FeedItemRepository behind calls that take feed filters as separate arguments, pack them
 * into a FeedLoadRequest, log them and delegate. fetch returns the repository's Single untouched.
 * loadCache blocks the calling thread on the cached result and turns any failure into an empty
 * list, which hasFeedItems relies on to answer false. reset is passed straight through to the
 * repository.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single

class FeedListItemLoader(private val feedItemRepository: FeedItemRepository) {

    fun fetch(
        refresh: Boolean,
        revenueTypes: Array<String>?,
        categories: Array<String>?,
        cpsCategories: Array<String>?,
        loadArticle: Boolean,
    ): Single<List<FeedListItem>> {
        // A null filter array prints as the word null in the log rather than failing.
        BuzzLog.d(
            TAG,
            "fetch(refresh=$refresh, revenueTypes=${revenueTypes?.joinToString(",")}, " +
            "categories=${categories?.joinToString(",")}, cpsCategories=${cpsCategories?.joinToString(",")}, " +
            "loadArticle=$loadArticle)",
        )
        return feedItemRepository.fetchItems(
            FeedLoadRequest(
                refresh,
                revenueTypes,
                categories,
                cpsCategories,
                loadArticle,
            ),
        )
    }

    fun hasFeedItems(): Boolean {
        // Runs the blocking default cache load, so a caller on the main thread waits for the
        // repository, and a failed load counts as no items.
        return loadCache().isNotEmpty()
    }

    fun loadCache(): List<FeedListItem> {
        // Defaults: no refresh, no revenue type, category or CPS category filter, and articles
        // included.
        return loadCache(
            refresh = false,
            revenueTypes = null,
            categories = null,
            cpsCategories = null,
            loadArticle = true,
        )
    }

    fun loadCache(
        refresh: Boolean,
        revenueTypes: Array<String>?,
        categories: Array<String>?,
        cpsCategories: Array<String>?,
        loadArticle: Boolean,
    ): List<FeedListItem> {
        BuzzLog.d(
            TAG,
            "loadCache(refresh=$refresh, revenueTypes=${revenueTypes?.joinToString(",")}, " +
            "categories=${categories?.joinToString(",")}, cpsCategories=${cpsCategories?.joinToString(",")}, " +
            "loadArticle=$loadArticle)",
        )
        // blockingGet waits for the Single and throws if it fails; the catch turns that into an
        // empty list, so callers never see the failure itself.
        return try {
            feedItemRepository.loadCache(
                FeedLoadRequest(
                    refresh,
                    revenueTypes,
                    categories,
                    cpsCategories,
                    loadArticle,
                ),
            ).blockingGet()
        } catch (throwable: Throwable) {
            BuzzLog.w(TAG, "Unable to load cache")
            emptyList()
        }
    }

    fun reset() {
        feedItemRepository.reset()
    }

    companion object {
        private const val TAG = "FeedListItemLoader"
    }
}
