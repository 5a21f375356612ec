/*
 * RxBus event that carries the pop icon's current state.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

data class PopControlServicePopIconState(
    val state: PopIconState
) : RxEvent()
