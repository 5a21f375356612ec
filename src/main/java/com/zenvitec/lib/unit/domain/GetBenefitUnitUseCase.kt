package com.zenvitec.lib.unit.domain

import com.zenvitec.lib.unit.data.UnitRepositoryImpl

/** The unit as last fetched through the same repository, or null. */
class GetBenefitUnitUseCase(private val repository: UnitRepositoryImpl) {
    operator fun invoke(unitId: String): BenefitUnit? = repository.getBenefitUnit(unitId)
}
