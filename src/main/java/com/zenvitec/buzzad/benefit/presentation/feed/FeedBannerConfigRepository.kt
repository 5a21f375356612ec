package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context

/** Keeps the placement of the bridge banner (the banner between a feed and the screen it leads to); null clears it. */
class FeedBannerConfigRepository(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun setBannerPlacementId(placementId: String?) {
        preferences.edit().apply {
            if (placementId == null) remove(KEY_PLACEMENT_ID) else putString(KEY_PLACEMENT_ID, placementId)
        }.apply()
    }

    private companion object {
        const val PREFERENCES = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBannerConfig"
        const val KEY_PLACEMENT_ID = "bridge_banner_placement_id"
    }
}
