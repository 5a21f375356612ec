/*
 * RxBus event that asks for tracking of a pop shown with these parameters.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.buzzad.benefit.pop.preview.domain.model.PopParams
import com.zenvitec.lib.rxbus.RxEvent

data class PopControlServiceTrackShowPopEvent(val popParams: PopParams) : RxEvent()
