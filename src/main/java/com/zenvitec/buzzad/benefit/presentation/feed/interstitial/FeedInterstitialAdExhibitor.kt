package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

/** A screen that shows an interstitial ad (its exit ad) over itself. */
interface FeedInterstitialAdExhibitor {
    fun showInterstitialAd(adUnitId: String)

    fun closeInterstitialAd()
}
