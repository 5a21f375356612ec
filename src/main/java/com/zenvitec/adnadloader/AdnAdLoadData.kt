package com.zenvitec.adnadloader

/**
 * What the banner factory needs to load one ad: the network to load it from and that network's ids.
 */
data class AdnAdLoadData(
    val type: AdnNetwork,
    val publisherId: String,
    val placementId: String,
) {
    enum class AdnNetwork {
        FIVE_BANNER,
        IGAWORKS_BANNER,
        IGAWORKS_NATIVE,
    }
}
