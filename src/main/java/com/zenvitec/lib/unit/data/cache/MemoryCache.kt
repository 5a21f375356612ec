package com.zenvitec.lib.unit.data.cache

import com.zenvitec.lib.unit.domain.BenefitUnit

/** Units by id, for the life of this object. */
class MemoryCache {
    private val units = HashMap<String, BenefitUnit>()

    operator fun get(unitId: String): BenefitUnit? = synchronized(units) { units[unitId] }

    fun put(unit: BenefitUnit) {
        synchronized(units) { units[unit.id] = unit }
    }
}
