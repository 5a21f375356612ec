/*
 * RxBus event that reports whether the pop permission was granted.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

data class PopPermissionCompleteEvent(val isGrant: Boolean = true): RxEvent()
