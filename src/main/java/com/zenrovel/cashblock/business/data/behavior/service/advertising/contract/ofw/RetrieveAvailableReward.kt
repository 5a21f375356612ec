/*
 * Asks the server with a GET what offerwall reward is available for a device and service, and
 * passes the result string to the caller. invoke builds a BehaviorExecutor from the shared
 * BehaviorContext with a two-entry parameter map and starts it with execute(). It maps the success
 * or failure callback onto one call of response.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw.ResOfwAvailableReward
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveAvailableReward(private val behaviorContext: BehaviorContext) {
    operator fun invoke(
        blockServiceId: String,
        deviceAdid: String,
        response: (result: BehaviorResult<String?>) -> Unit,
    ) {
        // Both parameters are required and are always sent under deviceADID and blockServiceID. No
        // optional device details or metaData are included.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwalls/available",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf<String, String>().apply {
                this["deviceADID"] = deviceAdid
                this["blockServiceID"] = blockServiceId
            },
            resultType = ResOfwAvailableReward::class.java,
            response = object : BehaviorExecutor.IResponse<ResOfwAvailableReward> {
                override fun onSuccess(success: ResOfwAvailableReward) {
                    // A null result from ResOfwAvailableReward is still delivered as
                    // postSuccess(null), so callers must handle null on the success path.
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }
            },
        ).execute()
    }
}
