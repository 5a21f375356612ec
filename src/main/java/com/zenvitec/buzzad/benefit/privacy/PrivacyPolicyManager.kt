package com.zenvitec.buzzad.benefit.privacy

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase

/** Ads may be allocated only while the user's privacy-policy consent is granted (or none is required). */
class PrivacyPolicyManager(
    val privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase,
    val privacyPolicyUiUseCase: PrivacyPolicyUiUseCase,
) {
    fun interface ConsentUiListener {
        fun onClosed(agreed: Boolean)
    }

    fun canAllocateAd(): Boolean = privacyPolicyGrantUseCase.isGranted()

    /** Asks the user to grant the policy; the answer is stored, and the listener hears it when the dialog closes. */
    fun showConsentUI(context: Context, listener: ConsentUiListener) {
        var agreed = false
        AlertDialog.Builder(context)
            .setMessage(R.string.bz_feed_error_view_privacy_policy_description)
            .setPositiveButton(R.string.bz_feed_error_view_privacy_policy_button) { _, _ ->
                agreed = true
                privacyPolicyGrantUseCase.setGranted(true)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { listener.onClosed(agreed) }
            .show()
    }
}
