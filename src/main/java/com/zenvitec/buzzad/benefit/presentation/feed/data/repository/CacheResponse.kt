/*
 * Turns a cache read into a value, either the record or its throwable, so the config repository
 * can branch without failing.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord

internal sealed class CacheResponse {
  data class Success(
    val record: FeedRemoteConfigRecord,
  ) : CacheResponse()

  data class Error(
    val t: Throwable,
  ) : CacheResponse()
}
