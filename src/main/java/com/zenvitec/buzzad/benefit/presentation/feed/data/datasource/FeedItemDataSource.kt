/*
 * Declares the contract for feed item sources. load returns a Single of items for the given
 * refresh flag, revenue types, categories, CPS categories and article flag, while reset and save
 * manage the items a source holds.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

import io.reactivex.Single

interface FeedItemDataSource {
    /**
     * loadArticles defaults to false. Kotlin overrides inherit this default and cannot declare
     * their own, so any call that omits it passes false.
     */
    fun load(
        refresh: Boolean,
        revenueTypes: Array<String>?,
        categories: Array<String>?,
        cpsCategories: Array<String>?,
        loadArticles: Boolean = false,
    ): Single<List<FeedListItem>>

    fun reset()

    @Throws(IllegalAccessException::class)
    fun save(feedListItems: List<FeedListItem>)
}
