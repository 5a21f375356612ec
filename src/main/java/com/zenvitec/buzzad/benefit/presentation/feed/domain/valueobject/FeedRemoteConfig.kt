package com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject

data class FeedAdQueryParamsConfig(
    val revenueTypes: List<String>?,
    val categories: List<String>?,
    val cpsCategories: List<String>?,
)

data class FeedRequestAdConfig(val config: FeedAdQueryParamsConfig)

data class FeedRequestArticleConfig(val enabled: Boolean)

data class FeedRequestData(val adConfig: FeedRequestAdConfig, val contentConfig: FeedRequestArticleConfig) {
    val revenueTypes: Array<String>? get() = adConfig.config.revenueTypes?.toTypedArray()
    val categories: Array<String>? get() = adConfig.config.categories?.toTypedArray()
    val cpsCategories: Array<String>? get() = adConfig.config.cpsCategories?.toTypedArray()
    val shouldLoadArticle: Boolean get() = contentConfig.enabled
}

data class FeedFilterConfig(val name: String?, val data: FeedRequestData?)

data class FeedTabConfig(val name: String?, val data: FeedRequestData?, val filters: List<FeedFilterConfig>?)

/**
 * Request data is looked up from the tab's filter, then the tab, then the whole config; without tabs
 * the config's own filters stand for the single tab's.
 */
data class FeedRemoteConfig(
    val autoLoadingEnabled: Boolean,
    val data: FeedRequestData?,
    val filters: List<FeedFilterConfig>?,
    val tabs: List<FeedTabConfig>?,
) {
    val tabNames: List<String>? get() = tabs?.map { it.name ?: "" }

    val isTabUiEnabled: Boolean get() = (tabs?.size ?: 0) > 1

    fun isAutoLoadingEnabled() = autoLoadingEnabled

    private fun filtersOf(tabIndex: Int): List<FeedFilterConfig>? =
        if (tabs.isNullOrEmpty()) filters else tabs.getOrNull(tabIndex)?.filters

    fun getFilterNames(tabIndex: Int): List<String> = filtersOf(tabIndex)?.map { it.name ?: "" } ?: emptyList()

    fun isFilterUiEnabled(tabIndex: Int) = getFilterNames(tabIndex).isNotEmpty()

    fun getRequestData(tabIndex: Int, filter: String?): FeedRequestData? {
        val tabData = if (tabs.isNullOrEmpty()) data else tabs.getOrNull(tabIndex)?.data ?: data
        if (filter == null) return filtersOf(tabIndex)?.firstOrNull()?.data ?: tabData
        return filtersOf(tabIndex)?.firstOrNull { it.name == filter }?.data ?: tabData
    }

    /** One entry per tab (its first filter's data where the tab has filters), or the config's own. */
    fun getAllRequestData(): List<FeedRequestData?> =
        if (tabs.isNullOrEmpty()) listOf(getRequestData(0, null))
        else tabs.indices.map { getRequestData(it, null) }
}
