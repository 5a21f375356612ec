package com.zenvitec.lib.unit.data

import com.zenvitec.lib.apiclient.feature.unit.UnitServiceApi
import com.zenvitec.lib.unit.data.mapper.ErrorTypeMapper
import com.zenvitec.lib.unit.data.mapper.UnitMapper
import com.zenvitec.lib.unit.domain.BenefitUnit
import com.zenvitec.lib.unit.domain.UnitException
import io.reactivex.Scheduler
import io.reactivex.Single

/** Units from the server, kept in the local source once fetched; a failure becomes a typed UnitException. */
class UnitRepositoryImpl(
    private val api: UnitServiceApi,
    private val localDataSource: UnitLocalDataSource,
    private val ioScheduler: Scheduler,
    private val unitMapper: UnitMapper,
    private val errorTypeMapper: ErrorTypeMapper,
) {
    fun fetchBenefitUnit(unitId: String): Single<BenefitUnit> =
        api.getUnit(unitId)
            .subscribeOn(ioScheduler)
            .map(unitMapper::map)
            .doOnSuccess(localDataSource::put)
            .onErrorResumeNext { e: Throwable -> Single.error(UnitException(errorTypeMapper.map(e), e)) }

    fun getBenefitUnit(unitId: String): BenefitUnit? = localDataSource.get(unitId)
}
