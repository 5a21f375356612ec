package com.zenvitec.buzzad.benefit.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/** Opens the ad server's inquiry page for a unit and the current user in the browser. */
object InquiryManager {
    @JvmStatic
    fun showInquiryPage(context: Context, unitId: String) {
        val benefit = BuzzAdBenefit.getInstance()
        val base = BuzzAdBenefit.serverUrl ?: return
        val uri = Uri.parse(base + "inquiry").buildUpon()
            .appendQueryParameter("app_id", benefit.config.appId)
            .appendQueryParameter("unit_id", unitId)
            .appendQueryParameter("user_id", BuzzAdBenefit.getUserProfile()?.userId ?: "")
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
