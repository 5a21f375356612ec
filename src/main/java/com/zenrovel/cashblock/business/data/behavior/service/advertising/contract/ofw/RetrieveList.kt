/*
 * Requests the offerwall list for one block service, optionally narrowed to a tab, with a
 * bearer-token GET to advertising/offerwalls at version 1.2.0. invoke builds the query map and
 * gives a BehaviorExecutor the route, verifier and expected response class. It then starts the
 * executor, whose callbacks feed the caller's response lambda.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw.ResOfwList
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

class RetrieveList(private val behaviorContext: BehaviorContext) {
    operator fun invoke(blockServiceId: String, tabId: String? = null, response: (BehaviorResult<*>) -> Unit) {
        // Declared as a HashMap with nullable values so the optional tab entry can be added
        // afterwards, while blockServiceID is always set.
        val queryParameters: HashMap<String, String?> = hashMapOf("blockServiceID" to blockServiceId)
        // With tabId left null the query is just {blockServiceID=s1} for invoke("s1"), while
        // invoke("s1", "t2") adds tabID=t2.
        if (tabId != null) {
            queryParameters["tabID"] = tabId
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/offerwalls",
            apiVersion = "1.2.0",
            method = BehaviorExecutor.Method.GET,
            queryParameters = queryParameters,
            resultType = ResOfwList::class.java,
            response = object : BehaviorExecutor.IResponse<ResOfwList> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response(BehaviorResult.postFailure(failure))
                }

                // Only the result field of the parsed ResOfwList reaches the caller, and the
                // wrapper itself is dropped.
                override fun onSuccess(success: ResOfwList) {
                    response(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
