package com.zenvitec.lib.unit.domain

import com.zenvitec.lib.unit.data.UnitRepositoryImpl
import io.reactivex.Scheduler
import io.reactivex.Single

/** Asks the server for the unit; answers on the main thread. */
class FetchBenefitUnitUseCase(
    private val repository: UnitRepositoryImpl,
    private val mainScheduler: Scheduler,
) {
    operator fun invoke(unitId: String): Single<BenefitUnit> = repository.fetchBenefitUnit(unitId).observeOn(mainScheduler)
}
