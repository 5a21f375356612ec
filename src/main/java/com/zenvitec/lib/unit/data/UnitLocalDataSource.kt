package com.zenvitec.lib.unit.data

import com.zenvitec.lib.unit.data.cache.MemoryCache
import com.zenvitec.lib.unit.domain.BenefitUnit

class UnitLocalDataSource(private val cache: MemoryCache) {
    fun get(unitId: String): BenefitUnit? = cache[unitId]

    fun put(unit: BenefitUnit) = cache.put(unit)
}
