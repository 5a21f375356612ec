package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The feed's HTML ad (AdType.HTML): a WebView that shows the ad's HTML, as the html view layout holds it. */
class HtmlAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
