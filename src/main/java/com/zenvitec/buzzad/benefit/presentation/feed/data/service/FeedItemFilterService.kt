package com.zenvitec.buzzad.benefit.presentation.feed.data.service

import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

/**
 * Keeps the ads whose revenue type passes revenueTypes (see AdRequestConfig.passesRevenueTypes). The ads carry no
 * product category, so cpsCategories leaves them all. Articles stay only when loadArticles is set;
 * the other rows stay.
 */
class FeedItemFilterService {
    fun filter(
        items: List<FeedListItem>,
        revenueTypes: Array<String>?,
        cpsCategories: Array<String>?,
        loadArticles: Boolean,
    ): List<FeedListItem> {
        return items.filter {
            when (it) {
                is FeedListItem.ArticleHolder -> loadArticles
                is FeedListItem.AdHolder -> AdRequestConfig.passesRevenueTypes(revenueTypes, it.ad.revenueType)
                else -> true
            }
        }
    }
}
