/*
 * Keeps feed list items in an in-memory list and serves them back through a FeedItemFilterService.
 * Callers append items with save. Each load passes the current list to the filter service,
 * together with revenueTypes, cpsCategories and loadArticles. A load with refresh set, or a direct
 * call to reset, empties the list before anything is filtered.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.service.FeedItemFilterService
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

import io.reactivex.Single

class CacheFeedItemDataSource : FeedItemDataSource {
    /**
     * This list grows only through save and empties only through reset, which load calls when
     * refresh is true.
     */
    private val cachedItems: MutableList<FeedListItem> = mutableListOf()
    private val filterService = FeedItemFilterService()

    override fun load(
        refresh: Boolean,
        revenueTypes: Array<String>?,
        categories: Array<String>?,
        cpsCategories: Array<String>?,
        loadArticles: Boolean,
    ): Single<List<FeedListItem>> {
        // Clearing happens before filtering, so a refresh load filters an empty list and drops
        // everything saved earlier. Items must be saved again after a refresh.
        if (refresh) {
            reset()
        }

        // Single.just takes a value that is already computed, so the filtering runs when load is
        // called, not when the Single is subscribed.
        return Single.just(
            filterService.filter(
                cachedItems,
                revenueTypes,
                cpsCategories,
                loadArticles,
            ),
        )
    }

    override fun reset() {
        cachedItems.clear()
    }

    override fun save(feedListItems: List<FeedListItem>) {
        // Appends after the existing items without checking for duplicates. Saving the same list
        // twice therefore holds each item twice until reset.
        cachedItems.addAll(feedListItems)
    }
}
