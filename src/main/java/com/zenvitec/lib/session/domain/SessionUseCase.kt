package com.zenvitec.lib.session.domain

import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl
import io.reactivex.Scheduler
import io.reactivex.Single

class SessionUseCase(
    private val repository: SessionRepositoryImpl,
    private val mainScheduler: Scheduler,
) {
    /** Opens a new session on the server; it replaces the stored one. Answers on the main thread. */
    fun login(request: SessionRequest): Single<Session> = repository.fetchSession(request).observeOn(mainScheduler)

    /** The stored session, only when it was opened for [userId]. */
    fun getSession(userId: String): Session? = repository.getSession()?.takeIf { it.userId == userId }
}
