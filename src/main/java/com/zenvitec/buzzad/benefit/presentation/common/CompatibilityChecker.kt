package com.zenvitec.buzzad.benefit.presentation.common

import android.os.Build

/** What this device can show: video ads need API 21 or later. */
class CompatibilityChecker {
    val isVideoAvailable: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
