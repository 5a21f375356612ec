package com.zenvitec.buzzad.benefit.core.article.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import io.reactivex.Single

/** A unit's articles; an empty answer fails with EMPTY_RESPONSE. */
class FetchArticleUseCase(private val repository: ArticleRepositoryImpl) {
    fun execute(unitId: String, count: Int, categories: Array<String>?): Single<List<NativeArticle>> =
        repository.fetchArticles(unitId, count, categories).flatMap {
            if (it.isEmpty()) Single.error(AdError(AdError.AdErrorType.EMPTY_RESPONSE)) else Single.just(it)
        }
}
