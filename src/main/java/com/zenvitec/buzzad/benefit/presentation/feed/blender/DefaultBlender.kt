package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Each ad becomes a native ad item, then come the articles; banner slots are left to the BannerBlender. */
class DefaultBlender(private val benefitSettings: BenefitSettings) : Blender {
    override fun blend(unitId: String, ads: List<Ad>, articles: List<NativeArticle>): List<FeedListItem> =
        ads.map { FeedListItem.NativeAdHolder(NativeAd(unitId, it)) } + articles.map { FeedListItem.ArticleHolder(it) }
}
