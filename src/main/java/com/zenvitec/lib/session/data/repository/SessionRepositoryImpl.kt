package com.zenvitec.lib.session.data.repository

import com.zenvitec.lib.session.data.source.SessionCacheDataSource
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource
import com.zenvitec.lib.session.domain.Session
import com.zenvitec.lib.session.domain.SessionRequest
import io.reactivex.Single

/** A session fetched from the server is stored before it is handed on. */
class SessionRepositoryImpl(
    private val cacheDataSource: SessionCacheDataSource,
    private val remoteDataSource: SessionRemoteDataSource,
) {
    fun fetchSession(request: SessionRequest): Single<Session> =
        remoteDataSource.fetchSession(request).flatMap { cacheDataSource.saveSession(it).toSingleDefault(it) }

    fun getSession(): Session? = cacheDataSource.getSession()
}
