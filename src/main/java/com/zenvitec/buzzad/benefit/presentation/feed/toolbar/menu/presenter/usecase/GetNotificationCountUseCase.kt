package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.usecase

import io.reactivex.Single

internal interface GetNotificationCountUseCase {
    fun execute(): Single<Int>
}
