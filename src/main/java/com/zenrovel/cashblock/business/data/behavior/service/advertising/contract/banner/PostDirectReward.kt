/*
 * Sends a POST to the banner direct-reward route with no parameters and tells the caller only
 * whether it succeeded. The single invoke builds one BehaviorExecutor from the shared
 * BehaviorContext, starts it with execute(), and turns its two callbacks into a BehaviorResult for
 * the caller's response.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.banner

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostDirectReward(private val behaviorContext: BehaviorContext) {
    operator fun invoke(response: (result: BehaviorResult<Unit?>) -> Unit) {
        // The route string is the same one RetrieveDirectReward uses. Only the POST method tells
        // this call apart from that GET.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/banner/direct/reward",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            resultType = ResVoid::class.java,
            response = object : BehaviorExecutor.IResponse<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    // The ResVoid body is discarded, so a successful call always reaches the
                    // caller as postSuccess(Unit) and carries no data.
                    response.invoke(BehaviorResult.postSuccess(Unit))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }
            },
        ).execute()
    }
}
