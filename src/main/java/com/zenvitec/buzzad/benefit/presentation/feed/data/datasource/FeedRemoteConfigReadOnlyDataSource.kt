/*
 * Declares a config source that loads a feed remote config record without taking a unit ID.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord

import io.reactivex.Single

interface FeedRemoteConfigReadOnlyDataSource {
    /**
     * Returns the record as a Single, so an implementation reports failure as an error signal
     * rather than a thrown exception.
     */
    fun load(): Single<FeedRemoteConfigRecord>
}
