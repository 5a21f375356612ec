/*
 * Converts the remote feed configuration DTO tree into domain value objects and fills in defaults
 * where fields are missing. transform is the public entry point. It maps the top-level request
 * data, filters and tabs, and each tab reuses the filter and request-data mappers, so every
 * nesting level is converted the same way. Null lists and null request data stay null. Inside
 * request data that is present, a missing ad or article config is still built, with null query
 * lists or a false flag.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.mapper

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedFilterConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestAdConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestContentConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestData
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedTabConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRequestArticleConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedAdQueryParamsConfig as DomainFeedAdQueryParamsConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedFilterConfig as DomainFeedFilterConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig as DomainFeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRequestAdConfig as DomainFeedRequestAdConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRequestData as DomainFeedRequestData
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedTabConfig as DomainFeedTabConfig

class FeedRemoteConfigMapper {

  /**
   * A null dto still produces an ad config object, with revenueTypes, categories and cpsCategories
   * all null, so domain code never receives a null config here.
   */
  private fun mapAdConfig(dto: FeedRequestAdConfig?): DomainFeedRequestAdConfig = DomainFeedRequestAdConfig(
    config = DomainFeedAdQueryParamsConfig(
      revenueTypes = dto?.queryParams?.revenueTypes,
      categories = dto?.queryParams?.categories,
      cpsCategories = dto?.queryParams?.cpsCategories,
    ),
  )

  /**
   * A missing content config and a missing enabled flag both map to articles disabled.
   */
  private fun mapArticleConfig(dto: FeedRequestContentConfig?): FeedRequestArticleConfig = FeedRequestArticleConfig(
    enabled = dto?.enabled ?: false,
  )

  /**
   * Returns null only when the DTO itself is null. Otherwise both child configs are always built,
   * even if the DTO lacks them.
   */
  private fun mapRequestData(dto: FeedRequestData?): DomainFeedRequestData? = dto?.let {
    DomainFeedRequestData(
      adConfig = mapAdConfig(it.adConfig),
      contentConfig = mapArticleConfig(it.contentConfig),
    )
  }

  /**
   * Keeps the order and size of the list, and a null list stays null instead of becoming empty.
   */
  private fun mapFilters(dto: List<FeedFilterConfig>?): List<DomainFeedFilterConfig>? = dto?.map {
    DomainFeedFilterConfig(
      name = it.name,
      data = mapRequestData(it.data),
    )
  }

  /**
   * Each tab gets its own request data and its own filter list, converted exactly like the
   * top-level ones.
   */
  private fun mapTabs(dto: List<FeedTabConfig>?): List<DomainFeedTabConfig>? = dto?.map {
    DomainFeedTabConfig(
      name = it.name,
      data = mapRequestData(it.data),
      filters = mapFilters(it.filters),
    )
  }

  /**
   * A missing autoLoadingEnabled falls back to DEFAULT_AUTOLOADING_ENABLED, so auto-loading is on
   * unless the server turns it off.
   */
  fun transform(dto: FeedRemoteConfig): DomainFeedRemoteConfig = DomainFeedRemoteConfig(
    autoLoadingEnabled = dto.autoLoadingEnabled ?: DEFAULT_AUTOLOADING_ENABLED,
    data = mapRequestData(dto.data),
    filters = mapFilters(dto.filters),
    tabs = mapTabs(dto.tabs),
  )

  companion object {
    const val DEFAULT_AUTOLOADING_ENABLED = true
  }
}
