package com.zenvitec.buzzad.benefit.core.ad

/** The kinds of ad that a request says it can show. */
enum class AdType { NATIVE, IMAGE, HTML, SDK_BANNER_LARGE, SDK_VIDEO }
