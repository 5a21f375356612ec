package com.zenvitec.buzzad.benefit.core.ad

import android.net.Uri

/** An ad's or article's click URL with the campaign's extra and payload and the user's device added as query parameters (a null value is left out). */
class ClickUrlBuilder(private val url: String) {
    private val params = LinkedHashMap<String, String>()

    fun campaignExtra(extra: String?) = put("campaign_extra", extra)
    fun campaignPayload(payload: String?) = put("campaign_payload", payload)
    fun packageName(packageName: String?) = put("package_name", packageName)
    fun unitDeviceToken(unitDeviceToken: String?) = put("unit_device_token", unitDeviceToken)
    fun deviceId(deviceId: Int) = put("device_id", deviceId.toString())

    private fun put(key: String, value: String?): ClickUrlBuilder = apply { if (value != null) params[key] = value }

    fun build(): String = Uri.parse(url).buildUpon().apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }.build().toString()
}
