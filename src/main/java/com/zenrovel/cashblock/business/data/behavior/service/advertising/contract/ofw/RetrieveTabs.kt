/*
 * Loads the offerwall tab list for the app with a GET to advertising/offerwall/tabs, version
 * 1.0.0, where the app id is the only query value. Like the other retrievers, invoke builds a
 * BehaviorExecutor, runs it immediately and relays its failure or result to the caller's lambda.
 * It takes no block service id.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw.ResOfwTabs
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

class RetrieveTabs(private val behaviorContext: BehaviorContext) {
    operator fun invoke(response: (BehaviorResult<*>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BASIC,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwall/tabs",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf(
                "appID" to behaviorContext.appId,
            ),
            resultType = ResOfwTabs::class.java,
            response = object : BehaviorExecutor.IResponse<ResOfwTabs> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response(BehaviorResult.postFailure(failure))
                }

                // Only the result field of the parsed ResOfwTabs is passed on to the caller.
                override fun onSuccess(success: ResOfwTabs) {
                    response(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
