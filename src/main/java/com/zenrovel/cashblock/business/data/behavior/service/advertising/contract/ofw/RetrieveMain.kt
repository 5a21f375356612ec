/*
 * Fetches the offerwall data for the block main view of one block service with a bearer-token GET
 * to advertising/offerwalls/blockMain, version 1.0.0. invoke configures a BehaviorExecutor with
 * the context's app id, its verifier and the ResOfwMain response class. It starts the executor at
 * once and hands either outcome to the caller's lambda wrapped in a BehaviorResult.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw.ResOfwMain
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

class RetrieveMain(private val behaviorContext: BehaviorContext) {
    operator fun invoke(blockServiceId: String, response: (BehaviorResult<*>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwalls/blockMain",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf(
                "appID" to behaviorContext.appId,
                "blockServiceID" to blockServiceId,
            ),
            resultType = ResOfwMain::class.java,
            response = object : BehaviorExecutor.IResponse<ResOfwMain> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response(BehaviorResult.postFailure(failure))
                }

                // Unwraps ResOfwMain so the caller receives only its result field.
                override fun onSuccess(success: ResOfwMain) {
                    response(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
