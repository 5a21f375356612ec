/*
 * Tells the server that an offerwall was closed by POSTing its advertise identifier, and reports
 * back only success or failure. invoke builds a BehaviorExecutor from the shared BehaviorContext
 * with a one-entry parameter map, starts it with execute(), and forwards whichever callback fires
 * to the caller's response.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostClose(private val behaviorContext: BehaviorContext) {
    operator fun invoke(
        advertiseId: String,
        response: (result: BehaviorResult<Unit?>) -> Unit,
    ) {
        // advertiseID is the only parameter. Unlike the click and conversion calls, no device or
        // service identifiers are sent.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwall/close",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            queryParameters = hashMapOf<String, String>(
                "advertiseID" to advertiseId,
            ),
            resultType = ResVoid::class.java,
            response = object : BehaviorExecutor.IResponse<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    success.result
                    // Nothing from the response body is handed on, so success always becomes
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
