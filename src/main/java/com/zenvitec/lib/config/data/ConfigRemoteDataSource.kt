/*
 * Fetches a unit's config from the remote service. The secondary constructor builds a worker whose
 * task logs the request, calls listConfigs with the request's appId, unitId and ifa, and maps the
 * result into a Config. getAllConfig runs that worker and delivers its result on the given
 * scheduler.
 */
package com.zenvitec.lib.config.data

import com.zenvitec.config.api.ConfigServiceApi
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.data.worker.ConcurrentOneWorker
import com.zenvitec.lib.config.data.worker.DefaultWorker
import com.zenvitec.lib.config.domain.model.Config
import com.zenvitec.lib.config.domain.model.ConfigRequest
import io.reactivex.Single
import io.reactivex.Scheduler

/**
 * The internal primary constructor takes any worker directly, so a prepared worker can replace the
 * service-backed one.
 */
internal class ConfigRemoteDataSource internal constructor(
    private val scheduler: Scheduler,
    private val worker: DefaultWorker<Config>
) : ConfigDataSource {

    constructor(
        configServiceApi: ConfigServiceApi,
        scheduler: Scheduler,
        configRequest: ConfigRequest,
        mapper: ConfigMapper
    ) : this(
        scheduler,
        ConcurrentOneWorker({
            BuzzLog.d(TAG, "Fetch config from remote: appId=${configRequest.appId}, unitId=${configRequest.unitId}")
            val configs = configServiceApi.listConfigs(configRequest.appId, configRequest.unitId, configRequest.ifa).configs
            mapper.transform(configs)
        })
    )

    /**
     * The unitId argument is not used; the unit comes from the ConfigRequest captured at
     * construction.
     */
    override fun getAllConfig(unitId: String): Single<Config> =
        worker
            .run()
            .observeOn(this.scheduler)

    override fun getValue(unitId: String, key: String): String {
        throw RuntimeException("Get config value for key for remote data source is not implemented.")
    }

    override fun updateConfig(unitId: String, config: Config) {
        throw RuntimeException("Update config for remote data source is not implemented.")
    }

    companion object {
        private const val TAG = "ConfigRemoteDataSource"
    }
}
