package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.domain.service.CreativeSupplementService
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * A unit's ads for the session's user, each with its creative completed; an ad whose creative can't be
 * completed is left out. Under the families policy no ads are asked for (GOOGLE_AGE_POLICY).
 */
class FetchAdUseCase(
    private val adRepository: AdRepositoryImpl,
    private val buzzAdSessionRepository: BuzzAdSessionRepository,
    private val creativeSupplementService: CreativeSupplementService,
    private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
) {
    fun execute(unitId: String, count: Int): Single<List<Ad>> {
        if (isRestrictedByFamiliesPolicyUseCase()) {
            return Single.error(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
        }
        creativeSupplementService.init()
        return adRepository.fetchAds(unitId, count, buzzAdSessionRepository.userProfile)
            .flatMap { ads -> Observable.fromIterable(ads).concatMapMaybe(::supplement).toList() }
            .flatMap { ads -> if (ads.isEmpty()) Single.error(AdError(AdError.AdErrorType.EMPTY_RESPONSE)) else Single.just(ads) }
    }

    private fun supplement(ad: Ad): Maybe<Ad> {
        val creative = ad.creative ?: return Maybe.just(ad)
        return creativeSupplementService.update(creative).map { ad }.toMaybe().onErrorComplete()
    }
}
