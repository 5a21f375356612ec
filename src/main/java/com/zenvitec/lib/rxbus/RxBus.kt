package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Process-wide event bus: each registered observer gets the events of its type published after it registered.
 */
object RxBus {
    private val publisher = PublishSubject.create<RxEvent>().toSerialized()

    fun publish(event: RxEvent) {
        publisher.onNext(event)
    }

    fun <T : RxEvent> register(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
