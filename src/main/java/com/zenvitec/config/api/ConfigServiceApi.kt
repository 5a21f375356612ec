package com.zenvitec.config.api

/**
 * The config service: the configs that the server holds for an app's unit.
 */
class ConfigServiceApi {
    val apiClient = ApiClient()

    fun listConfigs(appId: String, unitId: String, ifa: String?): ListConfigsResponse =
        apiClient.get("/config/v1/configs", mapOf("app_id" to appId, "unit_id" to unitId, "ifa" to ifa), ListConfigsResponse::class.java)
}

class ListConfigsResponse(val configs: List<ConfigItem>?)

class ConfigItem(val key: String, val value: String)
