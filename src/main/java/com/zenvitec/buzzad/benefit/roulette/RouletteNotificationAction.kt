package com.zenvitec.buzzad.benefit.roulette

/** What the roulette game's notification does when tapped, handed to the game as it is. */
interface RouletteNotificationAction
