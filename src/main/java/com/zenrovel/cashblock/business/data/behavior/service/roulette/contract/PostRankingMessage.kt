/*
 * Posts a ranking message tied to one participation and reports success or failure. invoke sends
 * participateID and message through a new BehaviorExecutor on the roulette/ranking route, the same
 * route RetrieveRankingList reads with GET. The two calls differ only in method, parameters and
 * result type.
 */
package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostRankingMessage(private val behaviorContext: BehaviorContext) {

    operator fun invoke(
        participateId: String,
        message: String,
        response: BehaviorResult<Unit?>.() -> Unit
    ) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "roulette/ranking",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            queryParameters = hashMapOf<String, String>().apply {
                set(key = "participateID", value = participateId)
                set(key = "message", value = message)
            },
            resultType = ResVoid::class.java,
            response = object : BehaviorExecutor.IResponse<ResVoid> {
                // The failure is passed through unchanged inside BehaviorResult.postFailure, the
                // same mapping every contract here uses.
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure = failure))
                }

                override fun onSuccess(success: ResVoid) {
                    // The ResVoid body carries nothing for the caller, so success is reported as
                    // Unit. The result type allows null, but this path never passes null.
                    response.invoke(BehaviorResult.postSuccess(data = Unit))
                }
            }
        ).execute()
    }

}
