package com.zenvitec.bi.data.repository.event.remote

/**
 * Gives the address that events are posted to.
 */
interface UrlBuilder {
    val url: String
}
