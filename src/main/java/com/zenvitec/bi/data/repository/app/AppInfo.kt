package com.zenvitec.bi.data.repository.app

/**
 * The app's analytics settings: its id, the guid its events are sent under and the sync period in
 * seconds.
 */
data class AppInfo(
    val appId: Long,
    val eventGuid: String?,
    val period: Long,
)
