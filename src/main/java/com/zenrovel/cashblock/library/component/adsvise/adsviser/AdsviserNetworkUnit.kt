package com.zenrovel.cashblock.library.component.adsvise.adsviser

/** The SSP's network that served (or failed) an ad; -1 is none. */
enum class AdsviserNetworkUnit(val value: Int) {
    NONE(-1);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: NONE
    }
}
