package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

/** One load of the feed's items: whether it starts over, and its filters (null: no filter). */
data class FeedLoadRequest(
    val refresh: Boolean,
    val revenueTypes: Array<String>?,
    val categories: Array<String>?,
    val cpsCategories: Array<String>?,
    val loadArticles: Boolean,
)
