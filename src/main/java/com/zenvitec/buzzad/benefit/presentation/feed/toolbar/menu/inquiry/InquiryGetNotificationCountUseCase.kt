/*
 * Supplies the inquiry menu's badge count; it always emits 0, which DefaultToolbarMenu turns into
 * a hidden badge.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.usecase.GetNotificationCountUseCase
import io.reactivex.Single

internal class InquiryGetNotificationCountUseCase() : GetNotificationCountUseCase {
    override fun execute(): Single<Int> {
        return Single.just(0)
    }
}
