package com.zenvitec.bi.data.repository.event.remote

import com.zenvitec.bi.data.repository.app.AppInfo

/**
 * Gives the HTTP headers sent with each batch of events.
 */
fun interface HeadersBuilder {
    fun getHeaders(appInfo: AppInfo?): Map<String, String>
}
