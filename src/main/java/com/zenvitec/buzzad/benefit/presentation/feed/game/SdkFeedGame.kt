package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.content.Context
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import io.reactivex.Single

/** The feed unit's roulette game as the feed's toolbar sees it. */
interface SdkFeedGame {
    /** Emits whether the game could be launched for this context. */
    fun launch(context: Context): Single<Boolean>

    /** Emits the number of tickets the user can play now. */
    fun getNotificationCount(): Single<Int>

    val isAvailable: Boolean

    /** Whether the app has a game integrated at all. */
    val isIntegrated: Boolean

    /** Whether the game already has the user's profile. */
    val isProfileSet: Boolean

    fun start(activity: Activity, listener: FeedGameStartListener?)

    /** The remote config's switch for the game. */
    fun setZenvitecEnabled(enabled: Boolean)

    fun setProfile(externalProfile: ExternalProfile, adId: String)
}
