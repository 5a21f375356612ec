package com.zenvitec.buzzad.benefit.pop.eventbus

import ne.b0_2
import qf.c

/**
 * One publisher is shared by the whole process, and both listen and publish go through it.
 */
object RxBus {
    private val publisher: c<RxEvent> = c.create<RxEvent>()

    fun <T : RxEvent> listen(eventType: Class<T>): b0_2<T> {
        return publisher.ofType(eventType)
    }

    fun publish(event: RxEvent) {
        publisher.onNext(event)
    }
}
