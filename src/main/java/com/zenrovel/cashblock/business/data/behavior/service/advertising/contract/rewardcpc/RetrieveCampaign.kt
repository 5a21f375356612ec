/*
 * Looks up the reward CPC campaign for a device with a bearer-token GET to advertising/rewardCPC,
 * version 1.2.0, passing only deviceADID. invoke configures and starts a BehaviorExecutor
 * expecting ResRewardCPCCampaign. It forwards the failure or the campaign data to the caller's
 * lambda as a BehaviorResult.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.rewardcpc

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.rewardcpc.ResRewardCPCCampaign
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

class RetrieveCampaign(private val behaviorContext: BehaviorContext) {
    operator fun invoke(deviceAdid: String, response: (BehaviorResult<*>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/rewardCPC",
            apiVersion = "1.2.0",
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf("deviceADID" to deviceAdid),
            resultType = ResRewardCPCCampaign::class.java,
            response = object : BehaviorExecutor.IResponse<ResRewardCPCCampaign> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response(BehaviorResult.postFailure(failure))
                }

                // Forwards just the bannerRewardCampaign field of the parsed response.
                override fun onSuccess(success: ResRewardCPCCampaign) {
                    response(BehaviorResult.postSuccess(success.bannerRewardCampaign))
                }
            }
        ).execute()
    }
}
