package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.presentation.feed.game.FeedGameStartListener

/** Passes the game's start result on to the roulette's listener. */
class StartRouletteCallback(private val rouletteStartListener: RouletteStartListener) : FeedGameStartListener {
    override fun onSuccess() = rouletteStartListener.onSuccess()

    override fun onFailure() = rouletteStartListener.onFailure()
}
