/*
 * Keeps the last fetch time for each ConfigParams in one process-wide map held on the companion
 * object. Every instance shares this map, and clear() resets it for all of them.
 */
package com.zenvitec.lib.config.data

import com.zenvitec.lib.config.ConfigParams
import java.util.concurrent.ConcurrentHashMap

internal class ConfigMetadataMemorySource : ConfigMetadataSource {

    companion object {
        /**
         * A ConcurrentHashMap lets several threads read and write entries without extra locking.
         */
        private val memory: MutableMap<ConfigParams, ConfigMetadata> by lazy {
            ConcurrentHashMap()
        }

        fun clear() {
            memory.clear()
        }
    }

    override fun getConfigMetadata(configParams: ConfigParams): ConfigMetadata? {
        return memory[configParams]
    }

    override fun setConfigMetadata(configParams: ConfigParams, configMetadata: ConfigMetadata) {
        memory[configParams] = configMetadata
    }
}
