package com.zenvitec.buzzad.benefit.core.article.data.source

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/** Asks the ad server for a unit's articles of the given categories (all when none). */
class ArticleRemoteDataSourceRetrofit(
    private val context: Context,
    private val appId: String,
    retrofit: Retrofit,
) {
    private interface ArticleServiceApi {
        @GET("articles")
        fun fetchArticles(
            @Query("app_id") appId: String,
            @Query("unit_id") unitId: String,
            @Query("count") count: Int,
            @Query("categories") categories: String?,
        ): Single<ArticlesResponse>
    }

    private class ArticlesResponse(@SerializedName("articles") val articles: List<NativeArticle>?)

    private val api = retrofit.create(ArticleServiceApi::class.java)

    fun fetchArticles(unitId: String, count: Int, categories: Array<String>?): Single<List<NativeArticle>> =
        api.fetchArticles(appId, unitId, count, categories?.joinToString(",")).map { it.articles.orEmpty() }
}
