package com.zenvitec.buzzad.benefit.presentation.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvitec.lib.covi.BuzzCoviVideoViewCallback

/** What the Covi player asks of the app while its video view is up: opening the ad's landing page. */
class LoadVideoViewCallback(private val applicationContext: Context) : BuzzCoviVideoViewCallback {
    override fun onLandingRequested(landingUrl: String) {
        applicationContext.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
