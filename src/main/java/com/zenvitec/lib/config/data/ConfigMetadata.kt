package com.zenvitec.lib.config.data

internal data class ConfigMetadata(private val lastUpdated: Long = System.currentTimeMillis()) {

    /**
     * Outdated only when older than 21,600,000 ms (1000 * 60 * 60 * 6); exactly that age is not
     * outdated.
     */
    fun isOutdated() = lastUpdated < (System.currentTimeMillis() - CONFIG_UPDATE_INTERVAL)

    companion object {
        // Config expires after 6 hours of last fetch and we should update it
        internal const val CONFIG_UPDATE_INTERVAL = 1000 * 60 * 60 * 6
    }
}
