/*
 * Builds a toolbar menu for a given MenuType by pairing a view layout with the use case that
 * supplies its badge count, wrapped in a DefaultToolbarMenu. The roulette entry uses a layout that
 * shows a numeric badge and passes no tint, while settings and inquiry use a plain layout tinted
 * with the theme's primary color. The theme is a mutable property that is read on each create
 * call, so it must be set before menus are built for it to take effect.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.DefaultToolbarMenu
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.ToolbarMenu
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.DefaultMenuLayout
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.NumberNotificationMenuLayout
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

class FeedToolbarMenuFactory internal constructor(
    private val rouletteGetNotificationBadgeCountUseCase: RouletteGetNotificationCountUseCase,
    private val settingsGetNotificationBadgeCountUseCase: SettingsGetNotificationCountUseCase,
    private val inquiryGetNotificationBadgeCountUseCase: InquiryGetNotificationCountUseCase
) : ToolbarMenuFactory {
    /**
     * Read only inside create, so assigning a new theme later does not re-tint menus that were
     * already built.
     */
    var buzzAdFeedTheme: ZenvitecTheme<BuzzAdFeedTheme> = BuzzAdFeedTheme.default

    override fun create(
        context: Context,
        type: MenuType
    ): ToolbarMenu? {
        // Any MenuType other than these three yields null, so callers must handle a missing menu.
        return when (type) {
            MenuType.ROULETTE -> {
                val layout = NumberNotificationMenuLayout(
                    context = context,
                    iconResId = R.drawable.bz_feed_toolbar_roulette,
                    tintResId = null
                )
                DefaultToolbarMenu(layout, rouletteGetNotificationBadgeCountUseCase)
            }

            MenuType.SETTINGS -> {
                val layout = DefaultMenuLayout(
                    context = context,
                    iconResId = R.drawable.bzv_ic_menu_hamburger,
                    tintResId = buzzAdFeedTheme.colorPrimary(context)
                )
                DefaultToolbarMenu(layout, settingsGetNotificationBadgeCountUseCase)
            }

            MenuType.INQUIRY -> {
                val layout = DefaultMenuLayout(
                    context = context,
                    iconResId = R.drawable.bzv_ic_square_question,
                    tintResId = buzzAdFeedTheme.colorPrimary(context)
                )
                DefaultToolbarMenu(layout, inquiryGetNotificationBadgeCountUseCase)
            }

            else -> null
        }
    }
}
