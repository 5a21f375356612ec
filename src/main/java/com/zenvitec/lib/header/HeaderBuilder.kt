package com.zenvitec.lib.header

import android.content.Context
import android.os.Build

/**
 * Builds the HTTP headers that name the app and the SDK on every request.
 */
class HeaderBuilder(
    private val appId: String,
    private val sdkName: String,
    private val sdkVersion: String,
    private val sdkVersionCode: Int,
) {
    fun buildDefaultHeaders(context: Context): Map<String, String> = mapOf(
        "App-Id" to appId,
        "App-Package" to context.packageName,
        "Sdk-Name" to sdkName,
        "Sdk-Version" to sdkVersion,
        "Sdk-Version-Code" to sdkVersionCode.toString(),
        "User-Agent" to "$sdkName/$sdkVersion (Android ${Build.VERSION.RELEASE})",
    )

    fun buildHeadersWithAuthToken(context: Context, authToken: String): Map<String, String> =
        buildDefaultHeaders(context) + ("Authorization" to "Bearer $authToken")
}
