package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/** The line above an ad that tells the points it still pays; hidden when it pays none. */
class TickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun bind(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        val reward = nativeAd.availableReward
        visibility = if (reward > 0) View.VISIBLE else View.GONE
        text = "+${reward}P"
    }
}
