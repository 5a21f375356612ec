package com.zenvitec.permission

/**
 * Pairs a manifest permission string with its resulting grant status.
 */
data class PermissionResult(val permission: String, val grantStatus: GrantStatus)
