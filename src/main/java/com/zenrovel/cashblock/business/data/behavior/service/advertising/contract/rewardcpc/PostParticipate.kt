/*
 * Registers a device's participation in a reward CPC campaign with a bearer-token POST to
 * advertising/rewardCPC, version 1.2.0. The route and version are shared with the GET in
 * RetrieveCampaign and the PUT in PutComplete, so the method and query values tell the three
 * apart. invoke assembles cpcID, deviceADID and optional metadata, runs a BehaviorExecutor and
 * relays the outcome to the caller.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.rewardcpc

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.rewardcpc.ResRewardCPCParticipate
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

class PostParticipate(private val behaviorContext: BehaviorContext) {
    operator fun invoke(deviceAdid: String, cpcId: String, response: (BehaviorResult<*>) -> Unit) {
        // This is a mutable HashMap with nullable values so that the metadata entry can be added
        // conditionally just below.
        val queryParameters: HashMap<String, String?> = hashMapOf("cpcID" to cpcId, "deviceADID" to deviceAdid)
        // metaData is read from the shared verifier and sent only when it has content, so the
        // query then carries three entries instead of two.
        if (behaviorContext.behaviorVerifier.metaData.isNotEmpty()) {
            queryParameters["metaData"] = behaviorContext.behaviorVerifier.metaData
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/rewardCPC",
            apiVersion = "1.2.0",
            method = BehaviorExecutor.Method.POST,
            queryParameters = queryParameters,
            resultType = ResRewardCPCParticipate::class.java,
            response = object : BehaviorExecutor.IResponse<ResRewardCPCParticipate> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response(BehaviorResult.postFailure(failure))
                }

                // The caller receives the bannerRewardParticipate field, not the whole parsed
                // response.
                override fun onSuccess(success: ResRewardCPCParticipate) {
                    response(BehaviorResult.postSuccess(success.bannerRewardParticipate))
                }
            }
        ).execute()
    }
}
