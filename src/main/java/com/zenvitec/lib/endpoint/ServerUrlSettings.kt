package com.zenvitec.lib.endpoint

/**
 * The address of each of the kit's servers. The code holds none: the host sets it with [set] before the kit's first
 * request; until then BASE is http://benefit.example.
 */
object ServerUrlSettings {
    private val urls = mutableMapOf(ServerDomain.BASE to "http://benefit.example")

    @JvmStatic
    fun set(domain: ServerDomain, url: String) {
        urls[domain] = url
    }

    @JvmStatic
    @JvmOverloads
    fun get(domain: ServerDomain, path: String = ""): ServerUrl = ServerUrl(urls.getValue(domain).trimEnd('/') + path)

    data class ServerUrl(val url: String)
}
