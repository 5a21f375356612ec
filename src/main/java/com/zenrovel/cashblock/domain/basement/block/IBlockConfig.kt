package com.zenrovel.cashblock.domain.basement.block

/** What the host hands the kit about itself and its signed-in user. */
interface IBlockConfig {
    val appId: String
    val blockServiceId: String
    val accessToken: String
    val metaData: String
}
