/*
 * Connects a roulette game to the benefit SDK's roulette interface. init stores the feed config,
 * profile use case and remote config service, then initializes the game and waits for a
 * session-ready broadcast to load the user's external profile. Availability checks chain profile
 * lookup, the remote feed-roulette flag and the game launch as RxJava Singles that start on the io
 * scheduler and deliver to listeners on the main thread. Every subscription made here is added to
 * one CompositeDisposable. init must run before any availability check or session broadcast,
 * because both read the lateinit use case and config service.
 */
package com.zenvitec.buzzad.benefit

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.RouletteAvailabilityListener
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.RouletteAvailableTicketCountListener
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class IntegratedBuzzAdBenefitRoulette(
    private val context: Context,
    private val appId: String,
    private val buzzRoulette: SdkFeedGame,
) : BuzzAdBenefitRoulette {
    /**
     * Set only in init; reading either lateinit property before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var getExternalProfileUseCase: GetExternalProfileUseCase
    private lateinit var buzzAdBenefitRemoteConfigService: BuzzAdBenefitRemoteConfigService
    /**
     * Null means the session receiver never fetches a profile, and checkRouletteAvailability
     * throws while the game has no profile.
     */
    private var feedConfig: FeedConfig? = null
    private val disposables = CompositeDisposable()

    override fun init(
        feedConfig: FeedConfig?,
        getExternalProfileUseCase: GetExternalProfileUseCase,
        buzzAdBenefitRemoteConfigService: BuzzAdBenefitRemoteConfigService,
    ) {
        this.feedConfig = feedConfig
        this.getExternalProfileUseCase = getExternalProfileUseCase
        this.buzzAdBenefitRemoteConfigService = buzzAdBenefitRemoteConfigService

        // Runs after the three assignments because the receiver registered here later calls
        // fetchExternalProfile, which needs the use case and the feed config.
        initBuzzRoulette()
    }

    override fun getRouletteNotificationStatus(): Boolean {
        return buzzRoulette.getNotificationStatus()
    }

    fun initBuzzRoulette() {
        // The `as Application` cast throws ClassCastException if the application context is not an
        // Application.
        buzzRoulette.init(context.applicationContext as Application, appId)

        // Once the session is ready for a logged-in user, load the external profile into the roulette
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val userProfile = BuzzAdBenefit.getInstance().core.userProfile
                // TextUtils.isEmpty is true for both null and "", so anonymous sessions skip the
                // profile fetch.
                if (!TextUtils.isEmpty(userProfile.userId)) {
                    // Reads the feedConfig property when the broadcast arrives, not when the
                    // receiver was registered, so a later init's value is used.
                    fetchExternalProfile(userProfile.adId, feedConfig)
                }
            }
        }, BuzzAdBenefit.getInstance().core.userProfile)
    }

    private fun fetchExternalProfile(
        adId: String?,
        feedConfig: FeedConfig?,
    ) {
        if (adId == null) {
            return
        }
        // Skips the network call when the game already has a profile or no feed config exists. A
        // failed fetch is only logged and is not retried here.
        if (buzzRoulette.isProfileSet().not() && feedConfig != null) {
            val unitId = feedConfig.unitId
            val disposable = getExternalProfileUseCase.execute(unitId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ externalProfile ->
                    setBuzzRouletteProfile(externalProfile, adId)
                }, { error ->
                    logExternalProfileError(error)
                })
            disposables.add(disposable)
        }
    }

    override fun setRouletteNotificationStatus(
        context: Context,
        useNotification: Boolean,
        rouletteNotificationStatusListener: RouletteNotificationStatusListener,
    ) {
        buzzRoulette.setNotificationStatus(context, useNotification, rouletteNotificationStatusListener)
    }

    override fun setRouletteNotificationServiceConfig(rouletteNotificationServiceConfig: RouletteNotificationServiceConfig) {
        buzzRoulette.setNotificationServiceConfig(rouletteNotificationServiceConfig)
    }

    override fun setRouletteNotificationAction(rouletteNotificationAction: RouletteNotificationAction) {
        buzzRoulette.setNotificationAction(rouletteNotificationAction)
    }

    override fun startRoulette(
        activity: Activity,
        rouletteStartListener: RouletteStartListener,
    ) {
        // The listener is wrapped in StartRouletteCallback before it is passed to the game.
        buzzRoulette.start(activity, StartRouletteCallback(rouletteStartListener))
    }

    override fun checkRouletteAvailability(
        context: Context,
        userProfile: UserProfile,
        rouletteAvailabilityListener: RouletteAvailabilityListener,
    ) {
        // Without a profile, the chain is profile fetch, then flag, then launch. With a profile,
        // only flag and launch run. If feedConfig is null, IllegalStateException is thrown to the
        // caller at once and the listener is not called.
        val single = if (!buzzRoulette.isProfileSet()) {
            feedConfig?.let { feedConfig ->
                setRouletteProfileUserAndLaunch(context, userProfile, feedConfig.unitId)
            }
                ?: throw IllegalStateException("FeedConfig is not set")
        } else {
            rouletteLaunch(context)
        }

        val disposable = single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isEnabled ->
                notifyAvailability(this, rouletteAvailabilityListener, isEnabled)
            }, { error ->
                notifyNotAvailableOnError(rouletteAvailabilityListener, error)
            })
        disposables.add(disposable)
    }

    fun setRouletteProfileUserAndLaunch(
        context: Context,
        profile: UserProfile,
        unitId: String,
    ): Single<Boolean> {
        // The profile is set before the remote flag is read, so the later launch sees it. The adId
        // comes from the UserProfile argument. Because of observeOn, both flatMap steps run on the
        // main thread. doOnError only logs, so the error still reaches the subscriber, which
        // reports not available.
        return getExternalProfile(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { externalProfile ->
                setProfileAndCheckEnabled(this, profile, externalProfile)
            }.flatMap { isFeedRouletteEnabled ->
                setEnabledAndLaunch(this, context, isFeedRouletteEnabled)
            }.doOnError {
                logRouletteSetupError(it)
            }
    }

    fun getExternalProfile(unitId: String): Single<ExternalProfile> {
        return getExternalProfileUseCase.execute(unitId)
    }

    fun isFeedRouletteEnabled(): Single<Boolean> {
        return buzzAdBenefitRemoteConfigService.isFeedRouletteEnabled()
    }

    fun rouletteLaunch(context: Context): Single<Boolean> {
        // Used when the game already has a profile. A failure in the flag lookup or the launch is
        // logged here and then passed on to the subscriber.
        return isFeedRouletteEnabled()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { isFeedRouletteEnabled ->
                setEnabledAndLaunch(this, context, isFeedRouletteEnabled)
            }.doOnError {
                logIsEnabledError(it)
            }
    }

    fun getBuzzRouletteNotificationCount(): Single<Int> {
        return buzzRoulette.getNotificationCount()
    }

    /**
     * The count comes from the game's notification count.
     */
    override fun getAvailableRouletteTicketCount(
        rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener,
    ) {
        val disposable = getBuzzRouletteNotificationCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count ->
                notifyTicketCount(rouletteAvailableTicketCountListener, count)
            }, { error ->
                notifyTicketCountError(rouletteAvailableTicketCountListener, error)
            })
        disposables.add(disposable)
    }

    fun setBuzzRouletteProfile(
        externalProfile: ExternalProfile,
        adId: String,
    ) {
        buzzRoulette.setProfile(externalProfile, adId)
    }

    fun buzzRouletteLaunch(context: Context): Single<Boolean> {
        return buzzRoulette.launch(context)
    }

    fun setBuzzRouletteZenvitecEnabled(isFeedRouletteEnabled: Boolean) {
        buzzRoulette.setZenvitecEnabled(isFeedRouletteEnabled)
    }

    companion object {
        const val TAG = "BuzzAdBenefitRoulette"

        /**
         * Takes the instance as a parameter because companion functions have no access to `this`
         * of the outer class.
         */
        private fun notifyAvailability(
            roulette: IntegratedBuzzAdBenefitRoulette,
            rouletteAvailabilityListener: RouletteAvailabilityListener,
            success: Boolean,
        ) {
            if (success && roulette.buzzRoulette.isAvailable()) {
                rouletteAvailabilityListener.onAvailable()
            } else {
                rouletteAvailabilityListener.onNotAvailable()
            }
        }

        /**
         * The error itself is dropped, and the listener only hears onNotAvailable.
         */
        private fun notifyNotAvailableOnError(
            rouletteAvailabilityListener: RouletteAvailabilityListener,
            e: Throwable,
        ) {
            rouletteAvailabilityListener.onNotAvailable()
        }

        private fun notifyTicketCount(
            rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener,
            count: Int,
        ) {
            rouletteAvailableTicketCountListener.onCountFetched(count)
        }

        private fun notifyTicketCountError(
            rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener,
            e: Throwable,
        ) {
            rouletteAvailableTicketCountListener.onCountFetched(0)
        }

        private fun logIsEnabledError(e: Throwable) {
            BuzzLog.e(TAG, "Fail to get isFeedRouletteEnabled: $e")
        }

        private fun logExternalProfileError(e: Throwable) {
            BuzzLog.e(TAG, "Fail to get externalProfile: $e")
        }

        private fun logRouletteSetupError(e: Throwable) {
            BuzzLog.e(TAG, "Fail to setRouletteProfileUserAndLaunch: $e")
        }

        /**
         * The first flatMap step. It stores the profile on the game, then returns the remote flag
         * Single, whose Boolean feeds setEnabledAndLaunch.
         */
        private fun setProfileAndCheckEnabled(
            roulette: IntegratedBuzzAdBenefitRoulette,
            profile: UserProfile,
            externalProfile: ExternalProfile,
        ): Single<Boolean> {
            roulette.setBuzzRouletteProfile(externalProfile, profile.adId)
            return roulette.isFeedRouletteEnabled()
        }

        /**
         * The flag is applied to the game whether it is true or false. The availability result
         * comes from the game's launch Single, not from the flag. For example, a false flag
         * followed by a launch emitting true still counts as success in notifyAvailability.
         */
        private fun setEnabledAndLaunch(
            roulette: IntegratedBuzzAdBenefitRoulette,
            context: Context,
            isFeedRouletteEnabled: Boolean,
        ): Single<Boolean> {
            roulette.setBuzzRouletteZenvitecEnabled(isFeedRouletteEnabled)
            return roulette.buzzRouletteLaunch(context)
        }
    }
}
