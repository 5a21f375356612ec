package com.zenrovel.cashblock.library.component.adsvise.adsviser

import com.igaworks.ssp.SSPErrorCode

/** Why a loader failed, and on which network. */
class AdsviserErrorUnit private constructor(val unitCode: Int, val message: String?, val networkUnit: AdsviserNetworkUnit) {
    companion object {
        const val EXCEPTION_LOADER_IS_NULL = -1
        const val BLOCKED = -2
        const val SSP_FAILED = -3

        fun of(unitCode: Int, networkUnit: AdsviserNetworkUnit) = AdsviserErrorUnit(unitCode, null, networkUnit)

        fun of(code: SSPErrorCode?, networkUnit: AdsviserNetworkUnit) = AdsviserErrorUnit(SSP_FAILED, code?.errorMessage, networkUnit)
    }
}
