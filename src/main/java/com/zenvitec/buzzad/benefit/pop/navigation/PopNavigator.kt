package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession

/** Opens the pages that the pop links to. */
class PopNavigator {
    fun launchUri(context: Context, uri: Uri, unitId: String, popEventSession: PopEventSession?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
