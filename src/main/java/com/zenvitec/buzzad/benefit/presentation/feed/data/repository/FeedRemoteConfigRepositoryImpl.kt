/*
 * Loads the feed configuration for one unit id in three tiers. A fresh cached record is used as
 * is. A missing or outdated one triggers a remote fetch whose result, or an error record, is saved
 * back to the local source. Any remaining failure falls back to the default source. Every path
 * ends in the mapper, which produces the domain config.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigReadOnlyDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigWritableDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.mapper.FeedRemoteConfigMapper
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository
import com.zenvitec.dagger.base.qualifier.Local
import com.zenvitec.dagger.base.qualifier.Remote
import com.zenvitec.dagger.base.qualifier.UnitId
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig as DomainFeedRemoteConfig

class FeedRemoteConfigRepositoryImpl(
  @UnitId private val unitId: String,
  private val localDataSource: FeedRemoteConfigWritableDataSource,
  @Remote private val remoteDataSource: FeedRemoteConfigReadOnlyDataSource,
  @Local private val defaultDataSource: FeedRemoteConfigReadOnlyDataSource,
  private val convertService: FeedRemoteConfigMapper,
) : FeedRemoteConfigRepository {

  /**
   * A cache read error becomes CacheResponse.Error instead of ending the stream, so it leads to a
   * remote fetch. A record whose config is null, such as an error record with no cached copy,
   * fails the non-null assertion further down, and that failure also reaches the default config.
   */
  override fun load(): Single<DomainFeedRemoteConfig> {
    BuzzLog.d(TAG, "load()")
    return localDataSource.load(unitId)
      .doOnError {
        BuzzLog.d(TAG, "Failed to load from cache. Try to fetch from remote.")
      }
      .map<CacheResponse> { CacheResponse.Success(it) }
      .onErrorReturn { CacheResponse.Error(it) }
      .flatMap { response ->
        when (response) {
          is CacheResponse.Success -> {
            // For an outdated record, the stale config is handed to requestRemote so that a failed
            // fetch still keeps it in the new record.
            if (response.record.isOutdated()) {
              requestRemote(cachedConfig = response.record.config)
            } else {
              Single.just(response.record)
            }
          }
          is CacheResponse.Error -> requestRemote()
          else -> throw IllegalStateException("CacheResponse is invalid")
        }
      }
      .map { record -> record.config!! }
      .onErrorResumeNext { loadDefaultConfig() }
      .map { convertService.transform(it) }
  }

  /**
   * Expiry is normalised before saving. On a fetch error, a record holding cachedConfig, which may
   * be null, gets the error lifespan. A failed save is logged and ignored, and the record is still
   * emitted.
   */
  private fun requestRemote(cachedConfig: FeedRemoteConfig? = null): Single<FeedRemoteConfigRecord> =
    remoteDataSource.load()
      .doOnError { BuzzLog.d(TAG, "Failed to load Remote Config from remote.") }
      .doOnSuccess { BuzzLog.d(TAG, "Try to save the result of fetching Remote Config.") }
      .map {
        // Only the first matching branch applies, so an outdated record is never also checked for
        // a too-long lifespan.
        when {
          it.isOutdated() -> it.resetExpiresAtOnOutdated()
          it.hasTooLongLifespan() -> it.resetExpiresAtOnLongLifespan()
          else -> it
        }
      }
      .onErrorResumeNext {
        // Keep a record with the error lifespan so failed fetches are not retried on every load
        Single.just(
          FeedRemoteConfigRecord(
            unitId = unitId,
            config = cachedConfig,
          ).resetExpiresAtOnError(),
        )
      }
      .flatMap { record ->
        localDataSource.save(unitId, record)
          .doOnError { BuzzLog.d(TAG, "Failed to save the fetched Remote Config.") }
          .doOnComplete { BuzzLog.d(TAG, "The result of fetched Remote Config is saved.") }
          .onErrorComplete()
          .toSingleDefault(record)
      }

  /**
   * This is the last tier: an error from the default source propagates to the caller of load.
   */
  private fun loadDefaultConfig(): Single<FeedRemoteConfig> {
    BuzzLog.d(TAG, "Use the default config.")
    return defaultDataSource.load().map { it.config }
  }

  companion object {
    private const val TAG = "FeedRemoteConfigRepositoryImpl"
  }
}
