/*
 * Process-wide event bus where publish feeds one subject and listen filters events by class.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {
    /**
     * A PublishSubject does not replay, so listeners receive only events published after they
     * subscribe.
     */
    private val publisher: PublishSubject<RxEvent> = PublishSubject.create<RxEvent>()

    fun <T : RxEvent> listen(eventType: Class<T>): Observable<T> {
        return publisher.ofType(eventType)
    }

    fun publish(event: RxEvent) {
        publisher.onNext(event)
    }
}
