/*
 * Stores and reads feed remote config records in a DataStore, keyed by unit ID with a fixed
 * prefix. load wraps the DataStore read in a Single that succeeds with the stored record, or fails
 * when none is stored. save wraps the write in a Completable that rejects outdated records before
 * touching the store. Both use create, so nothing is read or written until a subscriber attaches,
 * and each subscription repeats the work.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.dagger.base.qualifier.UnitId

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Caches each config per BuzzAd Benefit unit ID.
 * Outdated config records are not saved.
 */
@BuzzAdBenefitScope
class FeedRemoteConfigCacheDataSource(
    private val dataStore: DataStore,
) : FeedRemoteConfigWritableDataSource {
    companion object {
        /**
         * This prefix keeps these entries apart from other keys in the same DataStore. Changing it
         * leaves records saved under the old prefix unreachable through load.
         */
        private const val KEY_PREFIX = "com.zenvitec.buzzad.benefit.feed.FEED_REMOTE_CONFIG_"
    }

    /**
     * Builds the storage key from a unit ID: for example, unit ID "abc" gives KEY_PREFIX followed
     * by "abc". load and save both use this key, so for a given unit they read and write the same
     * entry.
     */
    private val String.key get() = KEY_PREFIX + this

    override fun load(
        @UnitId unitId: String,
    ): Single<FeedRemoteConfigRecord> =
        Single.create { emitter ->
            val config =
                dataStore.get(
                    unitId.key,
                    FeedRemoteConfigRecord::class.java,
                )
            // A missing entry becomes an error rather than an empty result, so callers of load
            // must handle failure.
            if (config != null) {
                emitter.onSuccess(config)
            } else {
                // tryOnError drops the error when the subscriber is already disposed, whereas
                // onError would send it to RxJavaPlugins.
                emitter.tryOnError(Throwable("There is no config for the unit ID"))
            }
        }

    override fun save(
        @UnitId unitId: String,
        configRecord: FeedRemoteConfigRecord,
    ): Completable =
        Completable.create { emitter ->
            if (configRecord.isOutdated()) {
                // The outdated check runs before any write, so an outdated record never replaces
                // whatever is already stored for the unit.
                emitter.tryOnError(Throwable("The configRecord is outdated"))
                // Returning here stops the write below from running after the error has been
                // emitted.
                return@create
            }

            val isSaved =
                dataStore.set(
                    unitId.key,
                    configRecord,
                )

            // DataStore.set reports success as a Boolean. A false result becomes an error, so the
            // Completable completes only when the write succeeded.
            if (isSaved) {
                emitter.onComplete()
            } else {
                emitter.tryOnError(Throwable("It is failed to save the configRecord"))
            }
        }
}
