/*
 * Works as a join-info callback: it clears the item's day limit, then hands the item and join info
 * to the join request step on the main thread.
 */
package com.tnkfactory.ad.eventhandler

import androidx.lifecycle.lifecycleScope
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JoinInfoCallback(
    val adItem: AdListVo,
    val handler: AdEventHandler,
    val listener: AdEventListener
) : (AdJoinInfoVo) -> Unit {

    override fun invoke(joinInfo: AdJoinInfoVo) {
        adItem.dayLimited = false
        // Launched in the owner's lifecycle scope, so it is cancelled once that owner is
        // destroyed.
        handler.lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            RequestActionJoinContinuation(adItem, handler, listener, joinInfo).run()
        }
    }
}
