package com.zenvitec.buzzad.benefit.presentation.article

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader

/** Loads a unit's articles through the kit's base graph (ArticlesLoader) and answers on the main thread. */
class NativeArticleLoader(private val unitId: String) {
    interface OnArticlesLoadedListener {
        fun onArticlesLoaded(nativeArticles: MutableCollection<NativeArticle>)
        fun onLoadError(adError: AdError)
    }

    fun loadArticles(listener: OnArticlesLoadedListener, count: Int, categories: Array<String>?, refresh: Boolean) {
        val component = BuzzAdBenefitBase.instance?.benefitBaseComponent
            ?: return listener.onLoadError(AdError(AdError.AdErrorType.NOT_INITIALIZED))
        ArticlesLoader(unitId).also(component::inject).load(count, categories)
            .subscribe({ listener.onArticlesLoaded(it.toMutableList()) }, { listener.onLoadError(it as? AdError ?: AdError(it)) })
    }
}
