package com.zenvitec.buzzad.benefit.core.ad

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Loads a unit's ads from the ad server, keeping those that pass the request's revenue types, and answers
 * on the main thread: through the base graph's FetchAdUseCase once the graph has injected it, else for
 * BuzzAdBenefit's user.
 */
class AdsLoader(private val unitId: String) {
    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: Collection<Ad>)
        fun onError(error: AdError)
    }

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var appId: String

    @Inject
    lateinit var buzzAdSessionRepository: BuzzAdSessionRepository

    @Inject
    lateinit var fetchAdUseCase: FetchAdUseCase

    init {
        BuzzAdBenefitBase.instance?.benefitBaseComponent?.inject(this)
    }

    fun load(listener: OnAdsLoadedListener, config: AdRequestConfig) {
        val count = config.count ?: DEFAULT_COUNT
        val ads = if (::fetchAdUseCase.isInitialized) {
            fetchAdUseCase.execute(unitId, count)
        } else {
            val benefit = BuzzAdBenefit.getInstanceOrNull()
                ?: return listener.onError(AdError(AdError.AdErrorType.NOT_INITIALIZED))
            benefit.adRepository.fetchAds(unitId, count, BuzzAdBenefit.getUserProfile())
        }
        val revenueTypes = config.revenueTypes
        ads.map { list -> list.filter { AdRequestConfig.passesRevenueTypes(revenueTypes, it.revenueType) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onAdsLoaded(it) }, { listener.onError(it as? AdError ?: AdError(it)) })
    }

    companion object {
        private const val DEFAULT_COUNT = 20
    }
}
