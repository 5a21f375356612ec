/*
 * Holds the app, unit and SDK identifiers that configure remote config loading. It is created
 * directly or through Builder, whose build fills an unset unit id with DEFAULT_UNIT_ID.
 */
package com.zenvitec.lib.config

data class ConfigParams(
    val appId: String,
    val unitId: String,
    val ifa: String? = null,
    val sdkVersion: String? = null,
    val sdkVersionCode: Int = 0,
    val sdkName: String? = null,
    val authToken: String? = null
) {
    companion object {
        const val DEFAULT_UNIT_ID = "0"
    }

    /**
     * Only appId is required; each setter returns the builder so calls chain, and a later call
     * overwrites an earlier one.
     */
    data class Builder(
        val appId: String
    ) {
        private var unitId: String? = null
        private var ifa: String? = null
        private var sdkVersion: String? = null
        private var sdkVersionCode: Int = 0
        private var sdkName: String? = null
        private var authToken: String? = null

        fun unitId(unitId: String?) = apply { this.unitId = unitId }
        fun ifa(ifa: String?) = apply { this.ifa = ifa }
        fun sdkVersion(sdkVersion: String?) = apply { this.sdkVersion = sdkVersion }
        fun sdkVersionCode(sdkVersionCode: Int) = apply { this.sdkVersionCode = sdkVersionCode }
        fun sdkName(sdkName: String?) = apply { this.sdkName = sdkName }
        fun authToken(authToken: String?) = apply { this.authToken = authToken }

        /**
         * Passing null to unitId also falls back to the default, so the built params always carry
         * a unit id; unset fields stay null or 0.
         */
        fun build(): ConfigParams = ConfigParams(
            appId,
            unitId ?: DEFAULT_UNIT_ID,
            ifa,
            sdkVersion,
            sdkVersionCode,
            sdkName,
            authToken
        )
    }
}
