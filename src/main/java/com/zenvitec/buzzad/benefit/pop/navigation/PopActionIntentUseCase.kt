package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import viewstate.ViewState

/**
 * Opens the pop's content screen for its unit from the pop icon: with the landing link (a custom preview message's) as
 * its data, and, when an article's preview bubble was tapped, with that article's landing opened over it; with no entry
 * point the screen takes the pop's own.
 */
class PopActionIntentUseCase {
    fun open(
        context: Context,
        stateType: ViewState,
        unitId: String,
        uriString: String?,
        messageViewClass: Class<*>?,
        nativeArticle: NativeArticle?,
        popEventSession: PopEventSession?,
        entryPoint: EntryPoint?,
    ) {
        val showLanding = stateType is ViewState.Previewed && nativeArticle != null &&
            messageViewClass != null && PopArticleMessageView::class.java.isAssignableFrom(messageViewClass)
        val bundle = Bundle().apply {
            entryPoint?.let { putParcelable(PopContentActivity.EXTRA_POP_ENTRY_POINT, it) }
            popEventSession?.let { putParcelable(PopContentActivity.EXTRA_POP_EVENT_SESSION, it) }
        }
        val intent = Intent(context, PopContentActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(PopContentActivity.EXTRA_UNIT_ID, unitId)
            .putExtra(PopContentActivity.EXTRA_SHOW_LANDING, showLanding)
            .putExtra(PopContentActivity.EXTRA_BUNDLE, bundle)
        if (!uriString.isNullOrEmpty()) intent.data = Uri.parse(uriString)
        context.startActivity(intent)
    }
}
