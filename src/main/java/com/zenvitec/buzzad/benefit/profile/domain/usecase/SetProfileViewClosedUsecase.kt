package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed
import com.zenvitec.lib.rxbus.RxBus
import ne.c

class SetProfileViewClosedUsecase(private val rxBus: RxBus) {
    operator fun invoke(): c {
        return c.create {
            // A new event instance is published for every call.
            rxBus.publish(RxBusEventProfileViewClosed())
            it.onComplete()
        }
    }
}
