package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * An interstitial ad of a unit over the screen that started it. As an exit ad, its exit button (or
 * no ad to show) ends it with RESULT_OK, which tells that screen to close; back cancels.
 */
class FeedInterstitialDialog : AppCompatActivity() {
    companion object {
        const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog.KEY_UNIT_ID"
        const val KEY_IS_EXIT_AD = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog.KEY_IS_EXIT_AD"
        const val KEY_LAUNCHER = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog.KEY_LAUNCHER"
    }

    private var disposable: Disposable? = null
    private var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unitId = intent.getStringExtra(KEY_UNIT_ID)
        val isExitAd = intent.getBooleanExtra(KEY_IS_EXIT_AD, false)
        if (unitId.isNullOrEmpty()) {
            finishWith(isExitAd)
            return
        }
        disposable = FeedInterstitialAdLoader.loadNativeAd(unitId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ad -> show(ad, isExitAd) }, { finishWith(isExitAd) })
    }

    private fun show(ad: NativeAd, isExitAd: Boolean) {
        nativeAd = ad
        val title = TextView(this).apply {
            text = ad.title
            setOnClickListener { ad.onClick() }
        }
        val exit = Button(this).apply {
            text = getString(android.R.string.ok)
            setOnClickListener { finishWith(isExitAd) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(exit)
        })
        ad.onImpression()
    }

    private fun finishWith(isExitAd: Boolean) {
        setResult(if (isExitAd) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onDestroy() {
        disposable?.dispose()
        nativeAd?.dispose()
        super.onDestroy()
    }
}
