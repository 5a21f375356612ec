package com.zenvitec.buzzad.benefit.core.article.data.repository

import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import io.reactivex.Single

class ArticleRepositoryImpl(private val remoteDataSource: ArticleRemoteDataSourceRetrofit) {
    fun fetchArticles(unitId: String, count: Int, categories: Array<String>?): Single<List<NativeArticle>> =
        remoteDataSource.fetchArticles(unitId, count, categories)
}
