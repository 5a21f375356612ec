package com.zenvitec.bi.data.repository.event.remote

/**
 * Gives the kit's version and any further fields of the request body.
 */
interface ParamsBuilder {
    val version: String

    fun build(): Map<String, Any?>
}
