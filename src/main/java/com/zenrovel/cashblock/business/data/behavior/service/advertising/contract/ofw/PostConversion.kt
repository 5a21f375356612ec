/*
 * Records an offerwall conversion by POSTing device, advertisement, click and service identifiers,
 * and reports only success or failure to the caller. invoke builds the parameter map and passes it
 * as query parameters to a BehaviorExecutor built from the shared BehaviorContext, then starts it.
 * Each outcome reaches the caller once through response.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostConversion(private val behaviorContext: BehaviorContext) {
    operator fun invoke(
        blockServiceId: String,
        deviceAdid: String,
        advertiseId: String,
        clickId: String,
        deviceId: String? = null,
        deviceNetwork: String? = null,
        response: (result: BehaviorResult<Unit?>) -> Unit,
    ) {
        // The four required values are always set, and deviceId and deviceNetwork are added only
        // when non-null. So a call without them sends four entries, and a call with both sends
        // six. Unlike PostClick, the verifier's metaData is never added here.
        val reqParams = hashMapOf<String, String>()
        reqParams["deviceADID"] = deviceAdid
        reqParams["advertiseID"] = advertiseId
        reqParams["clickID"] = clickId
        reqParams["blockServiceID"] = blockServiceId
        deviceId?.let { reqParams["deviceID"] = it }
        deviceNetwork?.let { reqParams["deviceNetwork"] = it }

        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwall/conversion",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            queryParameters = reqParams,
            resultType = ResVoid::class.java,
            response = object : BehaviorExecutor.IResponse<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    success.result
                    // No data from the response reaches the caller, so success always yields
                    // postSuccess(Unit).
                    response.invoke(BehaviorResult.postSuccess(Unit))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }
            },
        ).execute()
    }
}
