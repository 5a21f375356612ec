package com.zenvitec.buzzad.benefit.core.auth

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The device's advertising id, or "" where Play services can't give one or the user limited ad tracking. */
class LoadAdIdUseCase {
    fun execute(context: Context): Single<String> =
        Single.fromCallable {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (info.isLimitAdTrackingEnabled) "" else info.id.orEmpty()
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem("")
}
