package com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrovel.cashblock.domain.support.extension.isAlive
import com.zenrovel.cashblock.library.component.adsvise.databinding.AcbLibraryComponentAdsviseViewerInterstitialBinding

/** Shows an interstitial's view full screen with a close button; closing it tells dismissAction. */
class InterstitialViewer private constructor(
    private val activity: Activity,
    private val rootView: View,
    private val dismissAction: DismissActionCallback,
) {
    interface DismissActionCallback {
        fun onDismiss()
    }

    companion object {
        fun create(activity: Activity, rootView: View, dismissAction: DismissActionCallback) = InterstitialViewer(activity, rootView, dismissAction)
    }

    fun show(canCancel: Boolean, callback: (Boolean) -> Unit) {
        if (!activity.isAlive()) return callback(false)
        val binding = AcbLibraryComponentAdsviseViewerInterstitialBinding.inflate(LayoutInflater.from(activity))
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        binding.adsviseContainer.addView(rootView)
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(binding.root)
        dialog.setCancelable(canCancel)
        dialog.setOnDismissListener {
            binding.adsviseContainer.removeView(rootView)
            dismissAction.onDismiss()
        }
        binding.adsviseContainerClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
        callback(dialog.isShowing)
    }
}
