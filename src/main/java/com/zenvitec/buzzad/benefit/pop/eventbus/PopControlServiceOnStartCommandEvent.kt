/*
 * RxBus event that signals whether the pop control service started.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

data class PopControlServiceOnStartCommandEvent(val isStarted: Boolean = true): RxEvent()
