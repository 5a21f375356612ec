/*
 * Supplies feed feature flags and ad placement ids from the per-unit remote config. Each public
 * property builds a new Rx chain that, on subscription, first refreshes the remote config through
 * updateRemoteConfig and only then reads its own key. The refresh also merges the JSON under the
 * UI config key into configMap. Some chains fall back to the value already held when the refresh
 * fails, while others pass the error on. getFeedRemoteConfig is separate: it hands out the
 * FeedRemoteConfigUseCase result created at construction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.annotation.SuppressLint
import android.content.Context

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.dagger.base.qualifier.UnitId
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.RemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Completable
import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

/**
 * The suppression covers the subscribe call in updateRemoteConfig, whose returned Disposable is
 * not kept.
 */
@SuppressLint("CheckResult")
class FeedRemoteConfigService (
        private val context: Context,
        @UnitId private val unitId: String,
        remoteConfigUseCase: FeedRemoteConfigUseCase
) {
    private val gson = Gson()
    /**
     * Only initConfigMap fills this map, adding or overwriting entries and never clearing them, so
     * a key dropped from the remote JSON keeps its last parsed value.
     */
    private val configMap = HashMap<String, Any>()

    companion object {
        const val FEED_ROULETTE_ENABLED = "buzzad_feed_roulette_enabled"
        const val FEED_DAILY_REWARD_ENABLED = "buzzad_feed_daily_reward_enabled"
        const val FEED_DAILY_REWARD_ENABLED_LOCAL_DEFAULT = false

        // Holds a JSON object string that initConfigMap parses into configMap.
        private const val FEED_UI_CONFIG = "buzzad_feed_ui_config"
        private const val FEED_BOTTOM_BANNER_PLACEMENT_ID = "buzzad_feed_bottom_banner_placement_id"
        private const val POP_BOTTOM_BANNER_PLACEMENT_ID = "buzzad_pop_banner_placement_id"
        private const val FEED_DYNAMIC_BANNER_PLACEMENT_ID = "buzzad_feed_dynamic_banner_placement_id"
        private const val FEED_BRIDGE_BANNER_ENABLED = "buzzad_feed_bridge_banner_enabled"
        private const val FEED_BOTTOM_BANNER_ENABLED = "buzzad_feed_bottom_banner_enabled"
        private const val POP_BRIDGE_BANNER_ENABLED = "buzzad_pop_bridge_banner_enabled"
        private const val POP_BOTTOM_BANNER_ENABLED = "buzzad_pop_bottom_banner_enabled"
        private const val DAILY_REWARD_INTERSTITIAL_UNIT_ID = "daily_reward_interstitial_unit_id"
        private const val DAILY_REWARD_INTERSTITIAL_BANNER_PLACEMENT_ID = "daily_reward_interstitial_banner_placement_id"
        private const val DAILY_REWARD_DETAIL_BANNER_PLACEMENT_ID = "daily_reward_detail_banner_placement_id"
    }

    /**
     * load() runs once, when the service is constructed. getFeedRemoteConfig returns this same
     * instance instead of loading again.
     */
    private val remoteConfigSingle = remoteConfigUseCase.load()

    /**
     * This is looked up from the BuzzAdBenefitBase singleton on every access rather than stored,
     * so each read goes through getRemoteConfig for this unitId.
     */
    private val remoteConfig: RemoteConfig
        get() = BuzzAdBenefitBase.getInstance().getRemoteConfig(unitId)

    /**
     * Reads the "buzzad_feed_ui_config" remote config value
     * and puts its keys and values into the config map.
     */
    private fun initConfigMap() {
        // A blank value, including the empty default when the key is absent, skips parsing and
        // leaves configMap unchanged.
        val configString = remoteConfig.getString(FEED_UI_CONFIG, "")
        if (!configString.isBlank()) {
            try {
                // The anonymous TypeToken subclass keeps the generic Map type at runtime, so Gson
                // parses into a map rather than an untyped object.
                val type = object : TypeToken<Map<String, Object>>() {}.type
                // fromJson finishes before putAll runs, so a parse failure adds nothing to the
                // map.
                configMap.putAll(gson.fromJson<Map<String, Object>>(configString, type))
            } catch (t: Exception) {
                // Parse errors are only logged, so the refresh still completes and callers go on
                // to read their keys.
                BuzzLog.e("FeedRemoteConfigService", "Failed to parse remote config data", t)
            }

        }
    }

    /**
     * Fetch latest remote config then run initConfigMap function
     */
    private fun updateRemoteConfig(): Completable {
        // Completable.create defers the work until subscription, so each subscription to a
        // property's Single starts its own update call. update is subscribed on an IO thread and
        // observed on the main thread, so initConfigMap and the key read that follows run there.
        // tryOnError drops an error that arrives after the subscriber has disposed instead of
        // reporting it as undeliverable.
        return Completable.create { emitter ->
            remoteConfig.update()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { initConfigMap(); emitter.onComplete() },
                            { emitter.tryOnError(it) })
        }
    }

    /**
     * If the refresh fails, onErrorResumeNext reads the key from whatever the remote config
     * already holds, with false as the default, so the subscriber gets a value instead of an
     * error.
     */
    val isFeedRouletteEnabled: Single<Boolean>
        get() = updateRemoteConfig()
                .andThen(Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(FEED_ROULETTE_ENABLED, false)) })
                .onErrorResumeNext {
                    Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(FEED_ROULETTE_ENABLED, false)) }
                }

    /**
     * This uses the same fallback as isFeedRouletteEnabled, but with
     * FEED_DAILY_REWARD_ENABLED_LOCAL_DEFAULT as the default on both paths.
     */
    val isDailyRewardEnabled: Single<Boolean>
        get() = updateRemoteConfig()
                .andThen(Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(FEED_DAILY_REWARD_ENABLED, FEED_DAILY_REWARD_ENABLED_LOCAL_DEFAULT)) })
                .onErrorResumeNext {
                    Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(FEED_DAILY_REWARD_ENABLED, FEED_DAILY_REWARD_ENABLED_LOCAL_DEFAULT)) }
        }

    fun getFeedRemoteConfig(): Single<FeedRemoteConfig> = remoteConfigSingle

    /**
     * There is no error fallback here: a failed refresh reaches the subscriber as an error rather
     * than an empty id. The same holds for popBottomBannerPlacementId and the four banner-enabled
     * flags below.
     */
    val feedBottomBannerPlacementId: Single<String>
        get() = updateRemoteConfig()
                .andThen(Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(FEED_BOTTOM_BANNER_PLACEMENT_ID, "")) })

    val popBottomBannerPlacementId: Single<String>
        get() = updateRemoteConfig()
                .andThen(Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(POP_BOTTOM_BANNER_PLACEMENT_ID, "")) })


    /**
     * On a failed refresh this falls back to the stored value, with an empty string as the
     * default.
     */
    val feedDynamicBannerPlacementId: Single<String>
        get() = updateRemoteConfig()
                .andThen(Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(FEED_DYNAMIC_BANNER_PLACEMENT_ID, "")) })
                .onErrorResumeNext {
                    Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(FEED_DYNAMIC_BANNER_PLACEMENT_ID, "")) }
                }

    val isFeedBridgeBannerEnabled: Single<Boolean>
        get() = updateRemoteConfig()
                .andThen(Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(FEED_BRIDGE_BANNER_ENABLED, false)) })

    val isFeedBottomBannerEnabled: Single<Boolean>
        get() = updateRemoteConfig()
                .andThen(Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(FEED_BOTTOM_BANNER_ENABLED, false)) })

    val isPopBridgeBannerEnabled: Single<Boolean>
        get() = updateRemoteConfig()
                .andThen(Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(POP_BRIDGE_BANNER_ENABLED, false)) })

    val isPopBottomBannerEnabled: Single<Boolean>
        get() = updateRemoteConfig()
                .andThen(Single.create<Boolean> { emitter -> emitter.onSuccess(remoteConfig.getBoolean(POP_BOTTOM_BANNER_ENABLED, false)) })

    /**
     * A failed refresh here still yields the stored id or an empty string, and the two daily
     * reward placement ids below do the same.
     */
    val dailyRewardInterstitialUnitId: Single<String>
        get() = updateRemoteConfig()
                .andThen(Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(DAILY_REWARD_INTERSTITIAL_UNIT_ID, "")) })
                .onErrorResumeNext {
                    Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(DAILY_REWARD_INTERSTITIAL_UNIT_ID, "")) }
                }

    val dailyRewardInterstitialBannerPlacementId: Single<String>
        get() = updateRemoteConfig()
                .andThen(Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(DAILY_REWARD_INTERSTITIAL_BANNER_PLACEMENT_ID, "")) })
                .onErrorResumeNext { Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(DAILY_REWARD_INTERSTITIAL_BANNER_PLACEMENT_ID, "")) } }

    val dailyRewardDetailBannerPlacementId: Single<String>
        get() = updateRemoteConfig()
                .andThen(Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(DAILY_REWARD_DETAIL_BANNER_PLACEMENT_ID, "")) })
                .onErrorResumeNext { Single.create<String> { emitter -> emitter.onSuccess(remoteConfig.getString(DAILY_REWARD_DETAIL_BANNER_PLACEMENT_ID, "")) } }

}
