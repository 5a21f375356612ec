package com.zenrovel.cashblock.ad.plus.basement

/** Makes the connector of each mediation network whose module has registered one. */
object ADPlusConnectFactory {

    private val makers = HashMap<IADPlusConnect.Mediation, () -> IADPlusConnect>()

    /** A mediation module registers how its connector is made. */
    fun register(mediation: IADPlusConnect.Mediation, maker: () -> IADPlusConnect) {
        makers[mediation] = maker
    }

    fun hasConnector(mediation: IADPlusConnect.Mediation): Boolean = makers.containsKey(mediation)

    fun makeConnector(mediation: IADPlusConnect.Mediation): IADPlusConnect? = makers[mediation]?.invoke()
}
