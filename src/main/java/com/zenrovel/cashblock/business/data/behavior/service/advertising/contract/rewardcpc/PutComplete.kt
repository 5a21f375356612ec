/*
 * Reports completion of a reward CPC click with a bearer-token PUT to advertising/rewardCPC,
 * version 1.2.0, keyed only by clickID. invoke runs a BehaviorExecutor that expects the ResVoid
 * response class and converts its outcome into a BehaviorResult for the caller's lambda.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.rewardcpc

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

class PutComplete(private val behaviorContext: BehaviorContext) {
    operator fun invoke(clickId: String, response: (BehaviorResult<*>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/rewardCPC",
            apiVersion = "1.2.0",
            method = BehaviorExecutor.Method.PUT,
            queryParameters = hashMapOf("clickID" to clickId),
            resultType = ResVoid::class.java,
            response = object : BehaviorExecutor.IResponse<ResVoid> {
                // Failures are forwarded through BehaviorResult.postFailure in the same way as
                // every other request here.
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response(BehaviorResult.postFailure(failure))
                }

                // The ResVoid instance is ignored and Unit is posted, so the caller learns only
                // that the request succeeded and gets no payload.
                override fun onSuccess(success: ResVoid) {
                    response(BehaviorResult.postSuccess(Unit))
                }
            }
        ).execute()
    }
}
