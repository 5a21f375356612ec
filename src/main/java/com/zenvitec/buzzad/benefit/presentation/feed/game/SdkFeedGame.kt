package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.content.Context
import io.reactivex.Single

/** The feed unit's roulette game as the feed's toolbar sees it. */
interface SdkFeedGame {
    /** Emits whether the game could be launched for this context. */
    fun launch(context: Context): Single<Boolean>

    /** Emits the number of tickets the user can play now. */
    fun getNotificationCount(): Single<Int>

    val isAvailable: Boolean
}
