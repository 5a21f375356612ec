package com.zenvitec.lib.session

import com.zenvitec.lib.session.data.mapper.ParamsBuilder
import com.zenvitec.lib.session.data.mapper.SessionMapper
import com.zenvitec.lib.session.data.mapper.SessionRequestMapper
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The session layer's schedulers and mappers. */
class SessionModule {
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun provideSessionMapper() = SessionMapper()

    fun provideSessionRequestMapper() = SessionRequestMapper()

    fun provideParamsBuilder() = ParamsBuilder()
}
