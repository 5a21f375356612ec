package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.PointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.UserContext
import io.reactivex.Observable

class ClearUserContextUsecase(private val userContextModule: UserContextModule) {
    fun execute() = userContextModule.clear()
}

class GetUserContextUsecase(private val userContextModule: UserContextModule) {
    fun execute(): Observable<UserContext> = userContextModule.observe()
}

class SetPointInfoUsecase(private val userContextModule: UserContextModule) {
    fun execute(pointInfo: PointInfo) = userContextModule.setPointInfo(pointInfo)
}
