package com.zenvitec.buzzad.benefit.roulette

/** Hears that the roulette game has taken the user's notification choice. */
interface RouletteNotificationStatusListener {
    fun onSuccess()
}
