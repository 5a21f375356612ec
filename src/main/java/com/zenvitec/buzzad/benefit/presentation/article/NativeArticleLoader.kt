package com.zenvitec.buzzad.benefit.presentation.article

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.network.SingleCallAdapterFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** Loads a unit's articles from the ad server (BuzzAdBenefit.serverUrl) and answers on the main thread. */
class NativeArticleLoader(private val unitId: String) {
    interface OnArticlesLoadedListener {
        fun onArticlesLoaded(nativeArticles: MutableCollection<NativeArticle>)
        fun onLoadError(adError: AdError)
    }

    private interface ArticleApi {
        @GET("articles")
        fun fetchArticles(
            @Query("app_id") appId: String,
            @Query("unit_id") unitId: String,
            @Query("count") count: Int,
            @Query("categories") categories: String?,
        ): Single<ArticlesResponse>
    }

    private class ArticlesResponse(@SerializedName("articles") val articles: List<NativeArticle>?)

    fun loadArticles(listener: OnArticlesLoadedListener, count: Int, categories: Array<String>?, refresh: Boolean) {
        val benefit = BuzzAdBenefit.getInstanceOrNull()
        val serverUrl = BuzzAdBenefit.serverUrl
        if (benefit == null || serverUrl == null) return listener.onLoadError(AdError(AdError.AdErrorType.NOT_INITIALIZED))
        Retrofit.Builder().baseUrl(serverUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(SingleCallAdapterFactory())
            .build().create(ArticleApi::class.java)
            .fetchArticles(benefit.config.appId, unitId, count, categories?.joinToString(","))
            .map { it.articles.orEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onArticlesLoaded(it.toMutableList()) }, { listener.onLoadError(AdError(it)) })
    }
}
