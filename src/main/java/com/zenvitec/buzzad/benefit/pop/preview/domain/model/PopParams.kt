package com.zenvitec.buzzad.benefit.pop.preview.domain.model

import android.net.Uri
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

/**
 * What a showing of the pop carries: the session its events belong to, the custom preview message offered with it
 * (none: the ad's, article's or anonymous preview), whether a preview shows at all, the reward of its landing, where it
 * was opened from, and whether it opens its feed at once (at that link, if any).
 */
data class PopParams @JvmOverloads constructor(
    val popEventSession: PopEventSession,
    val previewMessage: String? = null,
    val showPreview: Boolean = true,
    val totalReward: Int = 0,
    val entryPoint: EntryPoint? = null,
    val openFeed: Boolean = false,
    val uri: Uri? = null,
) {
    val showCustomPreviewMessage: Boolean get() = previewMessage != null
}
