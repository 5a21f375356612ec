/*
 * Chooses how to continue a join: an item whose install is complete goes to the install payout,
 * otherwise its actionId picks a join request, an attendance payout or a generic action.
 */
package com.tnkfactory.ad.eventhandler

import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isInstallComplete

class RequestActionJoinContinuation(
    val adItem: AdListVo,
    val handler: AdEventHandler,
    val listener: AdEventListener,
    val joinInfo: AdJoinInfoVo
) {

    suspend fun run() {
        if (adItem.isInstallComplete(handler.mActivity)) {
            handler.processPayForInstall(adItem, listener)
        } else {
            when {
                adItem.actionId == 3     -> handler.requestJoin(adItem, joinInfo, listener)
                // For example, actionId 101 goes to the attendance payout, while 100 falls through
                // to processAction.
                adItem.actionId > 100    -> handler.processPayForAttend(adItem, listener)
                else                     -> handler.processAction(adItem, joinInfo, listener)
            }
        }
    }
}
