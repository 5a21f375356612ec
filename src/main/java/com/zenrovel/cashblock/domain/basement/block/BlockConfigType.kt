package com.zenrovel.cashblock.domain.basement.block

/** Keys of the host app's manifest meta-data that configure the kit. */
enum class BlockConfigType(val value: String) {
    CONFIG_DEVELOPER("com.zenrovel.cashblock.developer"),
    CONFIG_MAINTENANCE("com.zenrovel.cashblock.maintenance"),
}
