package com.zenvitec.lib.session.data.source

import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache
import com.zenvitec.lib.session.domain.Session
import io.reactivex.Completable
import io.reactivex.Scheduler

class SessionCacheDataSource(
    private val cache: SessionSharedPreferenceCache,
    private val ioScheduler: Scheduler,
) {
    fun getSession(): Session? = cache.get()

    fun saveSession(session: Session): Completable = Completable.fromAction { cache.put(session) }.subscribeOn(ioScheduler)
}
