/*
 * Builds the objects the config feature needs from the Android context and ConfigParams. The
 * request and the API client draw on the same params. The client takes its base URL from the
 * server settings and installs every header from provideHeader as a default. Stored values live in
 * one private preferences file.
 */
package com.zenvitec.lib.config.domain

import android.content.Context
import android.content.SharedPreferences
import com.zenvitec.config.api.ConfigServiceApi
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.data.ConfigDataSource
import com.zenvitec.lib.config.data.ConfigLocalDataSource
import com.zenvitec.lib.config.data.ConfigMapper
import com.zenvitec.lib.config.data.ConfigMetadataMemorySource
import com.zenvitec.lib.config.data.ConfigMetadataSource
import com.zenvitec.lib.config.data.ConfigRemoteDataSource
import com.zenvitec.lib.config.data.ConfigRepositoryImpl
import com.zenvitec.lib.config.domain.model.ConfigRequest
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import com.zenvitec.lib.header.HeaderBuilder
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

internal class ConfigModule(private val context: Context, private val configParams: ConfigParams) {

    /**
     * Abstract bindings that pair each implementation with the interface it is exposed as; both
     * the local and the remote source map to ConfigDataSource.
     */
    abstract class ConfigBindingModule {
        abstract fun bindConfigRepository(configRepositoryImpl: ConfigRepositoryImpl): ConfigRepository

        abstract fun bindConfigMetadataSource(configMetadataMemorySource: ConfigMetadataMemorySource): ConfigMetadataSource

        abstract fun bindConfigLocalDataSource(configLocalDataSource: ConfigLocalDataSource): ConfigDataSource

        abstract fun bindConfigRemoteDataSource(configRemoteDataSource: ConfigRemoteDataSource): ConfigDataSource
    }

    fun provideConfigRequest(): ConfigRequest {
        return ConfigRequest(
            appId = configParams.appId,
            unitId = configParams.unitId,
            ifa = configParams.ifa,
            sdkVersion = configParams.sdkVersion,
            sdk = configParams.sdkName,
        )
    }

    fun provideConfigServiceApi(): ConfigServiceApi {
        return ConfigServiceApi().apply {
            // Headers are added as defaults, so every request from this client carries them.
            apiClient.basePath = ServerUrlSettings.get(ServerDomain.BASE).url
            provideHeader().forEach { (key, value) ->
                apiClient.addDefaultHeader(key, value)
            }
        }
    }

    fun provideMainScheduler(): Scheduler {
        return Schedulers.io()
    }

    fun provideMapper() = ConfigMapper()

    fun provideSharedPrefs(): SharedPreferences {
        return context.getSharedPreferences(REMOTE_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    private fun provideHeader(): Map<String, String> {
        // A null SDK name or version falls back to a fixed value; the version code is passed
        // through unchanged.
        val headerBuilder = HeaderBuilder(
            configParams.appId,
            configParams.sdkName ?: "buzz-config",
            configParams.sdkVersion ?: "2.38.0",
            configParams.sdkVersionCode,
        )
        val authToken = configParams.authToken
        // Without an auth token only the default headers are built; otherwise
        // buildHeadersWithAuthToken includes the token.
        return if (authToken == null) {
            headerBuilder.buildDefaultHeaders(context)
        } else {
            headerBuilder.buildHeadersWithAuthToken(context, authToken)
        }
    }

    companion object {
        /**
         * Fixed file name; changing it leaves values stored under the old name unread.
         */
        private const val REMOTE_CONFIG_PREFERENCE_NAME = "configPrefs-v2"
    }
}
