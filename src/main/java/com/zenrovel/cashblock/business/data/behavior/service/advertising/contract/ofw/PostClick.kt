/*
 * Reports an offerwall click with a POST and passes the server's result string back to the caller.
 * invoke first gathers the required identifiers and any supplied device details into a string map.
 * It then passes that map as query parameters to a BehaviorExecutor built from the shared
 * BehaviorContext and starts it. The success or failure callback is forwarded once to the caller's
 * response.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw.ResOfwClick
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostClick(private val behaviorContext: BehaviorContext) {
    operator fun invoke(
        blockServiceId: String,
        deviceAdid: String,
        advertiseId: String,
        impressionId: String,
        deviceId: String? = null,
        deviceModel: String? = null,
        deviceNetwork: String? = null,
        deviceOs: String? = null,
        deviceCarrier: String? = null,
        response: (result: BehaviorResult<String?>) -> Unit,
    ) {
        // Required values always go in, and optional ones are added only when non-null, so absent
        // keys are left out rather than sent empty. For example, with just the four required
        // arguments the map has four entries; adding deviceOs makes five, with the new one under
        // the key deviceOS.
        val reqParams = hashMapOf<String, String>()
        reqParams["deviceADID"] = deviceAdid
        reqParams["advertiseID"] = advertiseId
        reqParams["impressionID"] = impressionId
        reqParams["blockServiceID"] = blockServiceId
        deviceId?.let { reqParams["deviceID"] = it }
        deviceModel?.let { reqParams["deviceModel"] = it }
        deviceNetwork?.let { reqParams["deviceNetwork"] = it }
        deviceOs?.let { reqParams["deviceOS"] = it }
        deviceCarrier?.let { reqParams["deviceCarrier"] = it }
        // metaData comes from the shared verifier and is included only when it is a non-empty
        // string.
        if (behaviorContext.behaviorVerifier.metaData.isNotEmpty()) {
            reqParams["metaData"] = behaviorContext.behaviorVerifier.metaData
        }

        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwall/click",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            queryParameters = reqParams,
            resultType = ResOfwClick::class.java,
            response = object : BehaviorExecutor.IResponse<ResOfwClick> {
                override fun onSuccess(success: ResOfwClick) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }
            },
        ).execute()
    }
}
