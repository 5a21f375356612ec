package com.zenvitec.lib.session.data.source

import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi
import com.zenvitec.lib.session.data.mapper.ParamsBuilder
import com.zenvitec.lib.session.data.mapper.SessionMapper
import com.zenvitec.lib.session.data.mapper.SessionRequestMapper
import com.zenvitec.lib.session.domain.Session
import com.zenvitec.lib.session.domain.SessionRequest
import io.reactivex.Scheduler
import io.reactivex.Single

class SessionRemoteDataSource(
    private val api: SessionServiceApi,
    private val ioScheduler: Scheduler,
    private val sessionMapper: SessionMapper,
    private val sessionRequestMapper: SessionRequestMapper,
    private val paramsBuilder: ParamsBuilder,
) {
    fun fetchSession(request: SessionRequest): Single<Session> =
        api.requestSession(paramsBuilder.build(sessionRequestMapper.map(request)))
            .subscribeOn(ioScheduler)
            .map { sessionMapper.map(request.userId, it) }
}
