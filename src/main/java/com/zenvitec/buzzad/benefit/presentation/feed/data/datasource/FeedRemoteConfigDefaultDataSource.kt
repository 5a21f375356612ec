/*
 * Supplies a hard-coded feed remote config record that needs no storage, network or unit ID.
 * getDefaultConfig assembles the whole record, and load wraps a freshly built copy in a Single
 * that always succeeds. The record enables split view and leaves the default tab and default
 * filter IDs null. It defines two tabs: the first has five filters split by ad revenue type, and
 * the second has twelve filters. All twelve request "cps", and each one except the first passes
 * its own filter name as its single includeExternal value. categories is null in every filter.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedAdQueryParamsConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedFilterConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestAdConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestContentConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestData
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedTabConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord

import io.reactivex.Single

/**
 * Holds no state, so every load emits a record with the same content. In the first tab, the first
 * filter asks for a single "-cps" entry and is the only filter anywhere with content loading
 * turned on. The other four filters in that tab list 2, 5, 1 and 6 revenue type codes; the second
 * filter, for example, lists "cpm" and "cpc".
 */
class FeedRemoteConfigDefaultDataSource : FeedRemoteConfigReadOnlyDataSource {
    companion object {
        /**
         * A fixed unit ID written into the default record in place of a real one. This class never
         * uses it as a storage key.
         */
        private const val DEFAULT_UNIT_ID = "DEFAULT_UNIT_ID"
    }

    // Builds a fresh record on every call
    private fun getDefaultConfig(): FeedRemoteConfigRecord =
        FeedRemoteConfigRecord(
            unitId = DEFAULT_UNIT_ID,
            config =
                FeedRemoteConfig(
                    isSplitViewEnabled = true,
                    defaultTabId = null,
                    defaultFilterId = null,
                    tabs =
                        listOf(
                            FeedTabConfig(
                                tabName = "광고 적립",
                                filters =
                                    listOf(
                                        FeedFilterConfig(
                                            filterName = "전체",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("-cps"),
                                                                    categories = null,
                                                                    includeExternal = null,
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = true,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "클릭하기",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cpm", "cpc"),
                                                                    categories = null,
                                                                    includeExternal = null,
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "참여하기",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cpi", "cpa", "cpq", "cpqlite", "cpe"),
                                                                    categories = null,
                                                                    includeExternal = null,
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "시청하기",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cpy"),
                                                                    categories = null,
                                                                    includeExternal = null,
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "SNS하기",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cpk", "cpl", "cpinsta", "cpyoutube", "cptiktok", "cpnstore"),
                                                                    categories = null,
                                                                    includeExternal = null,
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                    ),
                            ),
                            FeedTabConfig(
                                tabName = "쇼핑 적립",
                                filters =
                                    listOf(
                                        FeedFilterConfig(
                                            filterName = "전체",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = null,
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "이벤트 / 기획전",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("이벤트 / 기획전"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "뷰티 / 패션",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("뷰티 / 패션"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "생활용품",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("생활용품"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "식품",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("식품"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "가전 / 디지털",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("가전 / 디지털"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "주방용품",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("주방용품"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "건강식품",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("건강식품"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "가구 / 인테리어",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("가구 / 인테리어"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "출산 / 유아동",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("출산 / 유아동"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "스포츠 / 레저",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("스포츠 / 레저"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                        FeedFilterConfig(
                                            filterName = "기타",
                                            requestData =
                                                FeedRequestData(
                                                    ad =
                                                        FeedRequestAdConfig(
                                                            queryParams =
                                                                FeedAdQueryParamsConfig(
                                                                    cps = listOf("cps"),
                                                                    categories = null,
                                                                    includeExternal = listOf("기타"),
                                                                ),
                                                        ),
                                                    content =
                                                        FeedRequestContentConfig(
                                                            getEnabled = false,
                                                        ),
                                                ),
                                        ),
                                    ),
                            ),
                        ),
                ),
        )

    /**
     * getDefaultConfig runs when load is called, because Single.just takes a ready value. Each
     * call therefore builds a new record instance, and the returned Single never signals an error.
     */
    override fun load(): Single<FeedRemoteConfigRecord> = Single.just(getDefaultConfig())
}
