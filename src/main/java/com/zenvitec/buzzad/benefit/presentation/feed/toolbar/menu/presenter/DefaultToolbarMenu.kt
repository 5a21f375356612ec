/*
 * Connects one menu layout to one count source: each updateNotificationBadge call runs the use
 * case and forwards the result to the layout, mapping zero, negative counts and errors to
 * HIDE_BADGE_COUNT.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.usecase.GetNotificationCountUseCase

internal class DefaultToolbarMenu(
    private val menuLayout: MenuLayout,
    private val getNotificationCountUseCase: GetNotificationCountUseCase,
) : ToolbarMenu {

    override val layout: MenuLayout
        get() = menuLayout

    override fun updateNotificationBadge() {
        // Each call starts a new subscription; for a Single.just source the value arrives
        // synchronously on the calling thread.
        getNotificationCountUseCase.execute().subscribe(
            { count -> applyBadgeCount(count) },
            { e -> resetBadgeCount(e) },
        )
    }

    private fun applyBadgeCount(count: Int) {
        if (count <= 0) {
            menuLayout.updateNotificationBadge(MenuLayout.HIDE_BADGE_COUNT)
        } else {
            menuLayout.updateNotificationBadge(count)
        }
    }

    private fun resetBadgeCount(e: Throwable) {
        menuLayout.updateNotificationBadge(MenuLayout.HIDE_BADGE_COUNT)
    }
}
