/*
 * Fetches the details of one roulette game. invoke issues a GET on roulette/game with the app id
 * and the roulette id as query parameters, using bearer authentication and the shared verifier. It
 * then turns the executor's callback into a BehaviorResult<GameItem> for the caller.
 */
package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.roulette.response.ResRouletteView
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class Retrieve(private val behaviorContext: BehaviorContext) {

    operator fun invoke(
        rouletteId: String,
        response: BehaviorResult<GameItem>.() -> Unit
    ) {
        // The context's appId is given to the executor and is also repeated in the query map as
        // appID.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "roulette/game",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf<String, String>().apply {
                set(key = "appID", value = behaviorContext.appId)
                set(key = "rouletteID", value = rouletteId)
            },
            resultType = ResRouletteView::class.java,
            response = object : BehaviorExecutor.IResponse<ResRouletteView> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure = failure))
                }

                override fun onSuccess(success: ResRouletteView) {
                    // The game data comes from the result field of ResRouletteView; the wrapper
                    // itself is not passed on.
                    response.invoke(BehaviorResult.postSuccess(data = success.result))
                }
            }
        ).execute()
    }

}
