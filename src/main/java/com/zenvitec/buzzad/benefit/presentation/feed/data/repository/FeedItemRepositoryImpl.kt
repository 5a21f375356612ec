/*
 * Serves feed items from two sources of the same interface. fetchItems reads from the remote
 * source and writes each successful result into the cache source. loadCache reads only the cache
 * source, forwarding the same request fields. reset clears both sources.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedLoadRequest
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import io.reactivex.Single

class FeedItemRepositoryImpl(
  private val cacheFeedItemDataSource: FeedItemDataSource,
  private val remoteFeedItemDataSource: FeedItemDataSource,
) : FeedItemRepository {

  /**
   * The save runs only on success, as a side effect before items reach the subscriber. A remote
   * error propagates and leaves the cache as it was.
   */
  override fun fetchItems(feedLoadRequest: FeedLoadRequest): Single<List<FeedListItem>> =
    remoteFeedItemDataSource.load(
      refresh = feedLoadRequest.refresh,
      revenueTypes = feedLoadRequest.revenueTypes,
      categories = feedLoadRequest.categories,
      cpsCategories = feedLoadRequest.cpsCategories,
      loadArticles = feedLoadRequest.loadArticles,
    )
      .doOnSuccess { items ->
        cacheFeedItemDataSource.save(items)
      }

  override fun loadCache(feedLoadRequest: FeedLoadRequest): Single<List<FeedListItem>> =
    cacheFeedItemDataSource.load(
      refresh = feedLoadRequest.refresh,
      revenueTypes = feedLoadRequest.revenueTypes,
      categories = feedLoadRequest.categories,
      cpsCategories = feedLoadRequest.cpsCategories,
      loadArticles = feedLoadRequest.loadArticles,
    )

  /**
   * The cache is cleared first, then the remote source; a throw from the first call would skip the
   * second.
   */
  override fun reset() {
    cacheFeedItemDataSource.reset()
    remoteFeedItemDataSource.reset()
  }
}
