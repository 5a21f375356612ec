package com.zenvitec.permission.internal.eventbus

import com.zenvitec.lib.rxbus.RxEvent
import com.zenvitec.permission.PermissionResult

/**
 * Sent when the permission screens finish, with the outcome of each permission they asked for.
 */
internal class PermissionCompleteEvent(val permissionResultList: List<PermissionResult>) : RxEvent()
