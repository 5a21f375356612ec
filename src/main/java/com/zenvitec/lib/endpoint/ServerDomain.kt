package com.zenvitec.lib.endpoint

/**
 * The kit's servers.
 */
enum class ServerDomain {
    BASE
}
