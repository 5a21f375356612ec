package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** One row of the feed list: an ad, or one of the rows the feed places around them. */
sealed class FeedListItem {
    /** An item that holds an ad from the ad server. */
    interface AdHolder {
        val ad: Ad
    }

    /** Rows that the feed adds itself; they hold no ad. */
    sealed class UiObjects : FeedListItem()

    data class Filter(val filterNames: List<String>) : UiObjects()

    object ErrorView : UiObjects()

    object PrivacyPolicy : UiObjects()

    /** The slot where a banner from the feed's banner config goes. */
    object FeedDynamicBanner : UiObjects()

    class NativeAdHolder(val nativeAd: NativeAd) : FeedListItem(), AdHolder {
        override val ad: Ad get() = nativeAd.ad
    }

    /** An ad that an ad network's banner SDK fills. */
    class SdkBanner(val nativeAd: NativeAd) : FeedListItem(), AdHolder {
        override val ad: Ad get() = nativeAd.ad
    }

    class ArticleHolder(val article: NativeArticle) : FeedListItem()
}
