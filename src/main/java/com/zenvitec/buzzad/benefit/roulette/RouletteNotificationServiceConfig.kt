package com.zenvitec.buzzad.benefit.roulette

/** The host's settings for the roulette game's notification service, handed to the game as they are. */
open class RouletteNotificationServiceConfig
