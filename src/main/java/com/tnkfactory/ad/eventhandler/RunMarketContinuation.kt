/*
 * Requests the install reward for the item's first unpaid install action from the offer repository
 * and reports the result to the listener.
 */
package com.tnkfactory.ad.eventhandler

import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.PayForInstallVo
import com.tnkfactory.ad.rwd.TnkCore

class RunMarketContinuation(
    val adItem: AdListVo,
    val listener: AdEventListener
) {

    suspend fun run() {
        // The install action that has not been paid yet
        val actionInfo= adItem.campaignItems.first { it.actionId == 0 && !it.payYn }
        TnkCore.getOffRepository().requestRewardForInstall(adItem.appId, actionInfo.campaignId)
            .setOnSuccess  { vo: PayForInstallVo ->
                if (vo.pay_yn == "Y") { actionInfo.payYn = true }
                // Reached whether or not pay_yn was Y, so a success callback does not prove the
                // reward was paid.
                listener.onComplete(adItem, true)
            }
            .setOnError{ e ->
                listener.onError(e)
            }.execute()
    }
}
