/*
 * Looks up the data for one advertise id with a GET on "support/contact/reward/info" (version
 * 1.0.0), authorised with a bearer token. The id is sent as the single "advertiseID" parameter.
 * The executor parses the reply into a ResContactRewardRequireMessage, and only its result field
 * is wrapped in a BehaviorResult for the callback.
 */
package com.zenrovel.cashblock.business.data.behavior.service.support.contract.contact

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.support.response.contact.ResContactRewardRequireMessage
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveContactRequireMessage(
    private val behaviorContext: BehaviorContext
) {
    /**
     * The callback is typed BehaviorResult<*>, so callers must cast the success payload to the
     * type they expect themselves.
     */
    operator fun invoke(advertiseId: String, response: (BehaviorResult<*>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            apiRoute = "support/contact/reward/info",
            apiVersion = "1.0.0",
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf("advertiseID" to advertiseId),
            dataVerifier = behaviorContext.behaviorVerifier,
            resultType = ResContactRewardRequireMessage::class.java,
            response = object : BehaviorExecutor.IResponse<ResContactRewardRequireMessage> {
                // An executor failure reaches the caller unchanged, wrapped by postFailure.
                override fun onFailure(failure: BehaviorExecutor.Failure) = response.invoke(BehaviorResult.postFailure(failure))

                override fun onSuccess(success: ResContactRewardRequireMessage) = response.invoke(BehaviorResult.postSuccess(success.result))
            }
        ).execute()
    }
}
