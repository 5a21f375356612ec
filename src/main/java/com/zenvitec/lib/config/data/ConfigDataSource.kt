/*
 * Contract for per-unit config storage: load a unit's whole config as a Single, read one key, or
 * replace it.
 */
package com.zenvitec.lib.config.data

import com.zenvitec.lib.config.domain.model.Config
import io.reactivex.Single

interface ConfigDataSource {
    fun getAllConfig(unitId: String): Single<Config>
    fun getValue(unitId: String, key: String): String?
    fun updateConfig(unitId: String, config: Config)
}
