package com.zenvitec.buzzad.benefit.pop.policy

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig

/**
 * Spaces the pop's preview messages: one may show when the preview interval (the remote config's, else the pop
 * config's) has passed since the last one, which the pop's data store keeps.
 */
class PopIntervalPolicy(
    private val dataStore: DataStore,
    private val popRemoteConfig: PopRemoteConfig,
    private val popConfig: PopConfig,
) {
    fun canShowPreview(nowInMillis: Long): Boolean {
        val last = dataStore.get(KEY_LAST_PREVIEW_TIME, Long::class.java) ?: return true
        return nowInMillis - last >= popRemoteConfig.getPreviewInterval(popConfig.previewIntervalInMillis)
    }

    fun savePreviewTime(nowInMillis: Long) {
        dataStore.set(KEY_LAST_PREVIEW_TIME, nowInMillis)
    }

    companion object {
        const val KEY_LAST_PREVIEW_TIME = "com.zenvitec.buzzad.benefit.pop.policy.KEY_LAST_PREVIEW_TIME"
    }
}
