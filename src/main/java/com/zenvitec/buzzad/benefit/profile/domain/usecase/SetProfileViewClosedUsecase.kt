/*
 * Publishes one profile-view-closed event to the RxBus each time the returned Completable is
 * subscribed; calling invoke alone publishes nothing.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed
import com.zenvitec.lib.rxbus.RxBus
import io.reactivex.Completable

class SetProfileViewClosedUsecase(private val rxBus: RxBus) {
    operator fun invoke(): Completable {
        return Completable.create {
            rxBus.publish(RxBusEventProfileViewClosed())
            it.onComplete()
        }
    }
}
