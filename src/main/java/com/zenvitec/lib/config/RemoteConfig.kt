package com.zenvitec.lib.config

import android.annotation.SuppressLint
import android.content.Context
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.domain.ConfigModule
import com.zenvitec.lib.config.domain.ConfigUseCase
import com.zenvitec.lib.config.domain.DaggerConfigComponent
import com.zenvitec.lib.config.domain.model.Config
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

@SuppressLint("CheckResult")
/**
 * Remote config loader
 */
class RemoteConfig(context: Context, private val configParams: ConfigParams) {
    /**
     * Every lookup and fetch is scoped to this one unit. With the default params it is "0".
     */
    private val unitId: String
        get() = configParams.unitId

    /**
     * Filled by inject(this) in init. As a lateinit, it would throw if read before injection.
     */
    @Inject
    internal lateinit var useCase: ConfigUseCase

    /**
     * Only the application context is handed to the module, not the context passed in.
     */
    init {
        DaggerConfigComponent.builder()
            .configModule(ConfigModule(context.applicationContext, configParams))
            .build().inject(this)
    }

    /**
     * Fetch configs for the unit.
     */
    fun fetchConfigs(): Single<Config> = useCase.fetchConfigs(unitId)

    /**
     * Return the boolean corresponding to the given key.
     */
    fun getBoolean(key: String, defaultValue: Boolean) =
        useCase.getBoolean(unitId, key, defaultValue)

    /**
     * Return the double corresponding to the given key.
     */
    fun getDouble(key: String, defaultValue: Double) = useCase.getDouble(unitId, key, defaultValue)

    /**
     * Return the long corresponding to the given key.
     */
    fun getLong(key: String, defaultValue: Long) = useCase.getLong(unitId, key, defaultValue)

    /**
     * Return the string corresponding to the given key.
     */
    fun getString(key: String, defaultValue: String) = useCase.getString(unitId, key, defaultValue)

    /**
     * Return whether an update is required for the config params
     */
    fun isUpdateRequired(): Boolean = useCase.isUpdateRequired(configParams)

    /**
     * Update remote config
     */
    fun update(): Completable =
        useCase.update(configParams)
            .doOnComplete { BuzzLog.i("RemoteConfig", "update remote config successfully") }
            .doOnError { BuzzLog.e("RemoteConfig", "error", it) }

    /**
     * A constant, independent of configParams.sdkVersion.
     */
    fun getSdkVersion(): String = "2.38.0"
}
