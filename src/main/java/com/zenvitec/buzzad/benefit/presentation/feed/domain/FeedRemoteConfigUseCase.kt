/*
 * Hands out the feed remote configuration by returning the repository's load Single unchanged,
 * with no caching, scheduling or error handling of its own.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import io.reactivex.Single

class FeedRemoteConfigUseCase(private val repository: FeedRemoteConfigRepository) {

    fun load(): Single<FeedRemoteConfig> {
        return repository.load()
    }

    companion object
}
