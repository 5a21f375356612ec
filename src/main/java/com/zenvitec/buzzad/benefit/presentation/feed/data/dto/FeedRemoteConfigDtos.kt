package com.zenvitec.buzzad.benefit.presentation.feed.data.dto

import com.google.gson.annotations.SerializedName

// The built-in config (FeedRemoteConfigDefaultDataSource) names its values as the constructors do;
// the mapper reads them as the properties do.

data class FeedRemoteConfigResponse(
    @SerializedName("config") val config: FeedRemoteConfig?,
    @SerializedName("expires_at") val expiresAt: Long?,
)

class FeedRemoteConfig(
    @SerializedName("is_split_view_enabled") val isSplitViewEnabled: Boolean? = null,
    @SerializedName("default_tab_id") val defaultTabId: String? = null,
    @SerializedName("default_filter_id") val defaultFilterId: String? = null,
    @SerializedName("tabs") val tabs: List<FeedTabConfig>? = null,
    @SerializedName("auto_loading_enabled") val autoLoadingEnabled: Boolean? = null,
    @SerializedName("data") val data: FeedRequestData? = null,
    @SerializedName("filters") val filters: List<FeedFilterConfig>? = null,
)

class FeedTabConfig(tabName: String?, requestData: FeedRequestData? = null, filters: List<FeedFilterConfig>?) {
    @SerializedName("name") val name: String? = tabName
    @SerializedName("data") val data: FeedRequestData? = requestData
    @SerializedName("filters") val filters: List<FeedFilterConfig>? = filters
}

class FeedFilterConfig(filterName: String?, requestData: FeedRequestData?) {
    @SerializedName("name") val name: String? = filterName
    @SerializedName("data") val data: FeedRequestData? = requestData
}

class FeedRequestData(ad: FeedRequestAdConfig?, content: FeedRequestContentConfig?) {
    @SerializedName("ad") val adConfig: FeedRequestAdConfig? = ad
    @SerializedName("content") val contentConfig: FeedRequestContentConfig? = content
}

class FeedRequestAdConfig(@SerializedName("query_params") val queryParams: FeedAdQueryParamsConfig?)

class FeedAdQueryParamsConfig(cps: List<String>?, categories: List<String>?, includeExternal: List<String>?) {
    @SerializedName("revenue_types") val revenueTypes: List<String>? = cps
    @SerializedName("categories") val categories: List<String>? = categories
    @SerializedName("cps_categories") val cpsCategories: List<String>? = includeExternal
}

class FeedRequestContentConfig(getEnabled: Boolean?) {
    @SerializedName("enabled") val enabled: Boolean? = getEnabled
}
