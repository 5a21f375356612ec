package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.content.Context
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener
import io.reactivex.Single

/**
 * A class that contains roulette information of Feed unit.
 */
interface FeedGame {
  /**
   * Starts the roulette game; the listener is optional.
   */
  fun start(activity: Activity, listener: FeedGameStartListener? = null)

  fun launch(context: Context): Single<Boolean>

  /**
   * RouletteNotificationService related methods below.
   */
  fun setNotificationServiceConfig(rouletteNotificationServiceConfig: RouletteNotificationServiceConfig)

  fun setNotificationAction(rouletteNotificationAction: RouletteNotificationAction)

  /**
   * The status listener is nullable, so callers may pass null.
   */
  fun setNotificationStatus(
    context: Context,
    useNotification: Boolean,
    rouletteNotificationStatusListener: RouletteNotificationStatusListener?
  )

  fun getNotificationStatus(): Boolean

  /**
   * Nullable, so callers must check for null before subscribing to the count.
   */
  val notificationCount: Single<Int>?

  /**
   * Check Roulette status method.
   */
  val isAvailable: Boolean

  val isProfileSet: Boolean
}
