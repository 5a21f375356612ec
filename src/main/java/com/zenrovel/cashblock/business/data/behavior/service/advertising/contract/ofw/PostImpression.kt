/*
 * Reports an offerwall impression with a POST and returns the server's result string to the
 * caller. invoke builds a BehaviorExecutor from the shared BehaviorContext with a two-entry map of
 * the advertise and service identifiers. It starts the executor and forwards the outcome to
 * response as a BehaviorResult.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw.ResOfwImpression
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostImpression(private val behaviorContext: BehaviorContext) {

    operator fun invoke(
        blockServiceId: String,
        advertiseId: String,
        response: (result: BehaviorResult<String?>) -> Unit,
    ) {
        // Unlike PostClick, no device details or verifier metaData are added, so the map always
        // holds exactly advertiseID and blockServiceID.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwall/impression",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            queryParameters = hashMapOf<String, String>().apply {
                this["advertiseID"] = advertiseId
                this["blockServiceID"] = blockServiceId
            },
            resultType = ResOfwImpression::class.java,
            response = object : BehaviorExecutor.IResponse<ResOfwImpression> {
                override fun onSuccess(success: ResOfwImpression) {
                    // The nullable result field of ResOfwImpression is passed on unchanged, so a
                    // null result still arrives as a success.
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }
            },
        ).execute()
    }
}
