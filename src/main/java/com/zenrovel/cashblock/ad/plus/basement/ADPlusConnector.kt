/*
 * Passes mediation queries to ADPlusConnectFactory, logging each call through Settings.pixel
 * first. requestNativeViewBinder returns null when the factory makes no connector for the
 * mediation, otherwise that connector's binder for the given size.
 */
package com.zenrovel.cashblock.ad.plus.basement

internal object ADPlusConnector {

    private const val SourceName = "MediationConnector"

    fun hasConnector(mediation: IADPlusConnect.Mediation): Boolean {
        Settings.pixel.info(source = SourceName) { "hasConnector(${mediation.name})" }
        return ADPlusConnectFactory.hasConnector(mediation)
    }

    fun requestNativeViewBinder(mediation: IADPlusConnect.Mediation, size: IADPlusConnect.Size): ADPlusNativeViewBinder? {
        Settings.pixel.info(source = SourceName) { "retrieveMediationBinder(${mediation.name})" }
        return ADPlusConnectFactory.makeConnector(mediation)?.requestNativeViewBinder(size)
    }
}
