package com.zenvitec.lib.config.domain.model

/**
 * One unit's configs, key to value.
 */
data class Config(val configs: Map<String, String>) {
    fun getValue(key: String): String? = configs[key]
}
