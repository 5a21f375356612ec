/*
 * Caches one repository, one list-item loader and one total-reward use case per feed
 * configuration, so callers passing equal configurations share the same instances. Each lookup
 * turns the config into a string key and builds the object only on a miss. Loaders and use cases
 * get their repository through getFeedItemRepository, so all three share the cached repository for
 * that key. One process-wide instance lives in the companion object, and reset drops a config's
 * loader and repository.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.util.Base64
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.CacheFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.RemoteFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedItemRepositoryImpl
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class FeedItemLoaderManager private constructor(
    private val unitManager: UnitManager
) {
    private val feedListItemLoaders: MutableMap<String, FeedListItemLoader> = mutableMapOf()
    private val feedItemRepositories: MutableMap<String, FeedItemRepository> = mutableMapOf()
    private val totalRewardUseCases: MutableMap<String, TotalRewardUseCase> = mutableMapOf()

    /**
     * Configs whose serialized bytes match give the same Base64 key; if serialization throws, the
     * hashCode string is used instead, so matching then depends on the config's hashCode.
     */
    private fun createCacheKey(feedConfig: FeedConfig): String {
        return try {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
                    objectOutputStream.writeObject(feedConfig)
                    Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                }
            }
        } catch (e: Exception) {
            feedConfig.hashCode().toString()
        }
    }

    fun getFeedItemRepository(feedConfig: FeedConfig): FeedItemRepository {
        val cacheKey: String = createCacheKey(feedConfig)
        var feedItemRepository: FeedItemRepository? = feedItemRepositories[cacheKey]

        if (feedItemRepository == null) {
            // Each repository pairs a fresh cache source with a remote source bound to this
            // config.
            feedItemRepository = FeedItemRepositoryImpl(
                CacheFeedItemDataSource(),
                RemoteFeedItemDataSource(feedConfig, unitManager)
            )
            feedItemRepositories[cacheKey] = feedItemRepository
        }

        return feedItemRepository
    }

    fun getFeedListItemLoader(feedConfig: FeedConfig): FeedListItemLoader {
        val cacheKey: String = createCacheKey(feedConfig)
        var feedListItemLoader: FeedListItemLoader? = feedListItemLoaders[cacheKey]

        if (feedListItemLoader == null) {
            // Going through getFeedItemRepository reuses any repository already cached under the
            // same key rather than building a second one.
            feedListItemLoader = FeedListItemLoader(getFeedItemRepository(feedConfig))
            feedListItemLoaders[cacheKey] = feedListItemLoader
        }

        return feedListItemLoader
    }

    fun getTotalRewardUseCase(feedConfig: FeedConfig): TotalRewardUseCase {
        val cacheKey: String = createCacheKey(feedConfig)
        var totalRewardUseCase: TotalRewardUseCase? = totalRewardUseCases[cacheKey]

        if (totalRewardUseCase == null) {
            totalRewardUseCase = TotalRewardUseCase(object : TotalRewardUseCase.FeedItemRepositoryLoader {
                // The repository is resolved on every loadRepository call, not captured here, so
                // after reset this cached use case picks up the newly built repository.
                override fun loadRepository(): FeedItemRepository = getFeedItemRepository(feedConfig)
            })
            totalRewardUseCases[cacheKey] = totalRewardUseCase
        }

        return totalRewardUseCase
    }

    fun reset(feedConfig: FeedConfig) {
        val cacheKey: String = createCacheKey(feedConfig)
        // The use case stays cached; its lazy lookup above lets it survive a reset.
        feedListItemLoaders.remove(cacheKey)
        feedItemRepositories.remove(cacheKey)
    }

    companion object {
        private var instance: FeedItemLoaderManager? = null

        fun getInstance(unitManager: UnitManager): FeedItemLoaderManager {
            // The unitManager from the first call is kept; later arguments are ignored.
            instance = instance ?: FeedItemLoaderManager(unitManager)
            return instance!!
        }

        fun reset(feedConfig: FeedConfig) {
            // Does nothing if getInstance has never been called.
            instance?.reset(feedConfig)
        }
    }
}
