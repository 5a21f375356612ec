/*
 * Serves pop feature settings read from a per-unit remote config and returns fixed defaults until
 * init has set a unit id. init stores the unit id and calls update. When the remote config says it
 * needs an update, or no benefit settings are cached yet, update starts a remote config refresh
 * and a benefit settings fetch whose result is kept in benefitSettings. Each getter checks for a
 * unit id, then reads its key, and minute-valued keys are turned into milliseconds by multiplying
 * by 60000. One shared instance is created lazily by getInstance and can be swapped with
 * setInstance.
 */
package com.zenvitec.buzzad.benefit.pop.util

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.RemoteConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.round

class PopRemoteConfig private constructor() {

    companion object {
        const val DEFAULT_PROMOTION_POP_FIRST_SHOW_THRESHOLD = 3L
        const val DEFAULT_PROMOTION_POP_SHOW_INTERVAL = 5L

        /**
         * Volatile, so a write made by setInstance, which takes no lock, is seen by threads
         * calling getInstance.
         */
        @Volatile
        private var instance: PopRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): PopRemoteConfig {
            return instance ?: PopRemoteConfig().also {
                instance = it
            }
        }

        @JvmStatic
        fun setInstance(popRemoteConfig: PopRemoteConfig) {
            instance = popRemoteConfig
        }
    }

    private val tag = "PopRemoteConfig"
    private val disposables = CompositeDisposable()

    /**
     * Serves as the initialization flag: until init assigns it, isInitialized is false and every
     * getter returns its fallback without touching the remote config.
     */
    private lateinit var unitId: String

    /**
     * Stays null until a settings fetch succeeds; update refetches while it is null.
     */
    private var benefitSettings: BenefitSettings? = null

    private fun isInitialized(): Boolean = ::unitId.isInitialized

    private fun getRemoteConfig(): RemoteConfig = BuzzAdBenefitBase.getInstance().getRemoteConfig(unitId)

    fun getBaseReward(baseReward: Int): Int {
        if (!isInitialized()) return baseReward

        val coefficient = getRemoteConfig().getDouble("buzzad_pop_base_reward_multiplier", 1.0)
        // A missing multiplier of 1.0 leaves the reward unchanged; for 15 and 1.1 the product 16.5
        // goes through kotlin.math.round, which rounds ties to even, giving 16.
        return round(baseReward.toDouble() * coefficient).toInt()
    }

    fun getBenefitSettings(): BenefitSettings =
        benefitSettings ?: BenefitSettings()

    fun getPopTutorialUrl(): String {
        if (!isInitialized()) return ""

        return getRemoteConfig().getString("buzzad_pop_tutorial_url", "")
    }

    fun getPopFrequencyMinAdsCount(): Long {
        if (!isInitialized()) return 0L

        return getRemoteConfig().getLong("buzzad_pop_frequency_min_ads_count", 0L)
    }

    fun getPopFrequencyMinInterval(): Long {
        if (!isInitialized()) return 0L

        // Minutes to milliseconds, so a configured 5 becomes 300000.
        return getRemoteConfig().getLong("buzzad_pop_frequency_min_interval_min", 0L).times(60000)
    }

    fun getPopFrequencyMaxInterval(): Long {
        if (!isInitialized()) return 0L

        return getRemoteConfig().getLong("buzzad_pop_frequency_max_interval_min", 0L).times(60000)
    }

    fun getCustomPreviewMessageEnabled(): Boolean {
        if (!isInitialized()) return false

        return getRemoteConfig().getBoolean("buzzad_pop_custom_preview_message_enabled", false)
    }

    fun getPreviewInterval(defaultValueInMillis: Long): Long {
        if (!isInitialized()) return defaultValueInMillis

        // The millisecond default is turned into whole minutes to serve as the key's fallback,
        // then multiplied back, so a default of 90000 ms comes back as 60000.
        return getRemoteConfig().getLong("buzzad_pop_preview_interval_min", defaultValueInMillis / 60000).times(60000)
    }

    fun getPottoAvailable(): Boolean {
        // Unlike the other flags, this one falls back to true both before init and when the key is
        // absent.
        if (!isInitialized()) return true

        return getRemoteConfig().getBoolean("buzzad_pop_potto_available", true)
    }

    fun init(unitId: String) {
        this.unitId = unitId
        update()
    }

    fun update() {
        if (!isInitialized()) return

        // A refresh is also forced while benefitSettings is null, so calling update again retries
        // a settings fetch that has not succeeded yet.
        if (getRemoteConfig().isUpdateRequired() || benefitSettings == null) {
            disposables.add(
                getRemoteConfig().update()
                    .onErrorComplete()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { handleUpdateSuccess() },
                        { logUpdateError(it) }
                    ),
            )
            // doOnSuccess caches the settings before the subscriber's success handler runs.
            disposables.add(BuzzAdBenefitBase.getInstance().benefitBaseComponent.unitManager().fetchBenefitSettings(unitId)
                .doOnSuccess { storeBenefitSettings(it) }
                .doOnError { logSettingsFetchError(it) }
                .subscribe(
                    { handleSettings(it) },
                    { logRemoteConfigError(it) }
                ),
            )
        }
    }

    private fun handleSettings(settings: BenefitSettings) {}

    private fun storeBenefitSettings(settings: BenefitSettings) {
        benefitSettings = settings
    }

    private fun handleUpdateSuccess() {}

    private fun logUpdateError(e: Throwable) {
        BuzzLog.e(tag, e)
    }

    private fun logSettingsFetchError(e: Throwable) {
        BuzzLog.e(tag, "Failure to fetch unit Settings", e)
    }

    private fun logRemoteConfigError(e: Throwable) {
        BuzzLog.e(tag, e)
    }
}
