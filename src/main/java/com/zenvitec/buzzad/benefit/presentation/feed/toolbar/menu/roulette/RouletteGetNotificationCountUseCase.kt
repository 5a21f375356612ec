package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette

import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.usecase.GetNotificationCountUseCase
import io.reactivex.Single

/** The roulette badge shows the game's count of playable tickets. */
internal class RouletteGetNotificationCountUseCase(
    private val sdkFeedGame: SdkFeedGame
) : GetNotificationCountUseCase {
    override fun execute(): Single<Int> {
        return sdkFeedGame.getNotificationCount()
    }
}
