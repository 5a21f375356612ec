package com.zenvitec.lib.config.domain

import com.zenvitec.lib.config.RemoteConfig
import com.zenvitec.lib.config.data.ConfigLocalDataSource
import com.zenvitec.lib.config.data.ConfigMetadataMemorySource
import com.zenvitec.lib.config.data.ConfigRemoteDataSource
import com.zenvitec.lib.config.data.ConfigRepositoryImpl

/**
 * Builds RemoteConfig's use case from [ConfigModule]'s providers and its bindings.
 */
internal class DaggerConfigComponent private constructor(private val module: ConfigModule) {

    fun inject(remoteConfig: RemoteConfig) {
        val remote = ConfigRemoteDataSource(
            module.provideConfigServiceApi(), module.provideMainScheduler(), module.provideConfigRequest(), module.provideMapper()
        )
        val local = ConfigLocalDataSource(module.provideSharedPrefs())
        remoteConfig.useCase = ConfigUseCase(ConfigRepositoryImpl(remote, local, ConfigMetadataMemorySource()))
    }

    class Builder {
        private var configModule: ConfigModule? = null

        fun configModule(configModule: ConfigModule) = apply { this.configModule = configModule }

        fun build() = DaggerConfigComponent(checkNotNull(configModule) { "ConfigModule must be set" })
    }

    companion object {
        fun builder() = Builder()
    }
}
