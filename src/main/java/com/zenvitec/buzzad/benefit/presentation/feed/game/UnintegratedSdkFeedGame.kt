package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.content.Context
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import io.reactivex.Single

/**
 * The feed's game where the app integrates none (the roulette stays out of this build): nothing
 * launches, no ticket is counted, and a start reports failure.
 */
class UnintegratedSdkFeedGame : SdkFeedGame {
    private var profile: ExternalProfile? = null

    override fun launch(context: Context): Single<Boolean> = Single.just(false)

    override fun getNotificationCount(): Single<Int> = Single.just(0)

    override val isAvailable: Boolean get() = false

    override val isIntegrated: Boolean get() = false

    override val isProfileSet: Boolean get() = profile != null

    override fun start(activity: Activity, listener: FeedGameStartListener?) {
        listener?.onFailure()
    }

    /** There is no game to switch on or off. */
    override fun setZenvitecEnabled(enabled: Boolean) = Unit

    override fun setProfile(externalProfile: ExternalProfile, adId: String) {
        profile = externalProfile
    }
}
