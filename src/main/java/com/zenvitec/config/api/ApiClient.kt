package com.zenvitec.config.api

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The config service's HTTP client: the server's base path and the headers sent on every call.
 */
class ApiClient {
    var basePath: String = ""
    private val defaultHeaders = LinkedHashMap<String, String>()
    private val httpClient = OkHttpClient()
    private val gson = Gson()

    fun addDefaultHeader(key: String, value: String) = apply { defaultHeaders[key] = value }

    /** GETs [path] under [basePath] with [query] (null values left out) and parses the JSON body as [type]. */
    fun <T> get(path: String, query: Map<String, String?>, type: Class<T>): T {
        val url = HttpUrl.get(basePath.trimEnd('/') + path).newBuilder()
        query.forEach { (name, value) -> if (value != null) url.addQueryParameter(name, value) }
        val request = Request.Builder().url(url.build())
        defaultHeaders.forEach { (key, value) -> request.header(key, value) }
        httpClient.newCall(request.build()).execute().use { response ->
            val body = response.body()?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()}: $body")
            return gson.fromJson(body, type)
        }
    }
}
