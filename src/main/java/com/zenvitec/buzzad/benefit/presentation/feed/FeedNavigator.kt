package com.zenvitec.buzzad.benefit.presentation.feed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

/** Opens a feed unit's screen full screen, telling it where it was opened from when an entry point is set. */
class FeedNavigator(private val feedConfig: FeedConfig) : BuzzAdNavigator {
    private var entryPoint: EntryPoint? = null

    fun setEntryPoint(entryPoint: EntryPoint?) {
        this.entryPoint = entryPoint
    }

    fun open(context: Context) {
        val intent = Intent(context, FeedFullscreenActivity::class.java)
            .putExtra(FeedFullscreenActivity.EXTRA_FEED_CONFIG, feedConfig)
        entryPoint?.let {
            intent.putExtra(
                FeedFullscreenActivity.EXTRA_BUNDLE,
                Bundle().apply { putParcelable(FeedFullscreenActivity.EXTRA_ENTRY_POINT, it) },
            )
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun navigate(context: Context) = open(context)
}
