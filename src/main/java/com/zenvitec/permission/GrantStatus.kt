package com.zenvitec.permission

/**
 * Outcome of a permission request.
 */
enum class GrantStatus {
    GRANTED,
    DENIED
}
