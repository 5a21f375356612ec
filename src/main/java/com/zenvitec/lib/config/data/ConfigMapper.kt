package com.zenvitec.lib.config.data

import com.zenvitec.config.api.ConfigItem
import com.zenvitec.lib.config.domain.model.Config

internal class ConfigMapper {
    fun transform(configs: List<ConfigItem>?): Config =
        Config(HashMap(configs.orEmpty().associate { it.key to it.value }))
}
