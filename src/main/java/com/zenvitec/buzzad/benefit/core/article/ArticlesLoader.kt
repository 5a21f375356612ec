package com.zenvitec.buzzad.benefit.core.article

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.article.domain.usecase.FetchArticleUseCase
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Loads a unit's articles through the base graph (which injects it), for a session with a user, and
 * answers on the main thread. Under the families policy no articles are asked for (GOOGLE_AGE_POLICY).
 */
class ArticlesLoader(private val unitId: String) {
    @Inject
    lateinit var buzzAdSessionRepository: BuzzAdSessionRepository

    @Inject
    lateinit var fetchArticleUseCase: FetchArticleUseCase

    @Inject
    lateinit var isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase

    fun load(count: Int, categories: Array<String>?): Single<List<NativeArticle>> {
        if (isRestrictedByFamiliesPolicyUseCase()) return Single.error(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
        if (buzzAdSessionRepository.userProfile == null) return Single.error(AdError(AdError.AdErrorType.NOT_INITIALIZED))
        return fetchArticleUseCase.execute(unitId, count, categories)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
