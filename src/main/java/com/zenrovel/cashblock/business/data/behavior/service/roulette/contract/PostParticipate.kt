/*
 * Asks the server to enter one roulette and hands the outcome back to the caller. invoke builds
 * the parameter map and passes it, with the bearer token type and the shared verifier, to a new
 * BehaviorExecutor, which it then runs. The executor's callback wraps either the failure or the
 * parsed response in a BehaviorResult and runs the caller's lambda with that result as receiver.
 */
package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.roulette.response.ResRouletteParticipate
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostParticipate(private val behaviorContext: BehaviorContext) {

    operator fun invoke(
        rouletteId: String,
        response: BehaviorResult<RouletteItem>.() -> Unit
    ) {
        val parameter = hashMapOf<String, String>().apply {
            set(key = "rouletteID", value = rouletteId)
            // metaData is added only when the verifier's value is non-empty; otherwise rouletteID
            // is the only parameter sent.
            if (behaviorContext.behaviorVerifier.metaData.isNotEmpty()) {
                set(key = "metaData", value = behaviorContext.behaviorVerifier.metaData)
            }
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "roulette/participate",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            queryParameters = parameter,
            resultType = ResRouletteParticipate::class.java,
            response = object : BehaviorExecutor.IResponse<ResRouletteParticipate> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure = failure))
                }

                override fun onSuccess(success: ResRouletteParticipate) {
                    // Only the result field of the parsed response reaches the caller, as a
                    // RouletteItem.
                    response.invoke(BehaviorResult.postSuccess(data = success.result))
                }
            }
        ).execute()
    }

}
