package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment

/** Opens the pages that the pop links to. */
class PopNavigator {
    fun launchUri(context: Context, uri: Uri, unitId: String, popEventSession: PopEventSession?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A link that one of this app's own screens opens. */
    fun isDeepLink(context: Context, uri: Uri): Boolean =
        context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName), 0).isNotEmpty()

    /** The feed's settings page over the pop's screen; back closes it. */
    fun launchSettings(activity: FragmentActivity, unitId: String, feedConfig: FeedConfig) {
        val fragment = SettingsFragment.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.settings.EXTRA_FEED_CONFIG", feedConfig)
            }
        }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }
}
