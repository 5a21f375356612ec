/*
 * Lists the roulette games for the current app. invoke sends a GET on roulette/games at API
 * version 1.1.0, unlike the 1.0.0 used by the other roulette contracts here. It delivers the list
 * through the caller's lambda.
 */
package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.roulette.response.ResRouletteList
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveList(private val behaviorContext: BehaviorContext) {

    operator fun invoke(response: BehaviorResult<List<GameItem.Simple>>.() -> Unit) {
        // The only query parameter is appID, taken from the same context value that is passed as
        // appId. No roulette id is needed to list the games.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "roulette/games",
            apiVersion = "1.1.0",
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf<String, String>().apply {
                set(key = "appID", value = behaviorContext.appId)
            },
            resultType = ResRouletteList::class.java,
            response = object : BehaviorExecutor.IResponse<ResRouletteList> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure = failure))
                }

                override fun onSuccess(success: ResRouletteList) {
                    // The result list of summary items becomes the success data, so an empty list
                    // from the server reaches the caller as an empty success.
                    response.invoke(BehaviorResult.postSuccess(data = success.result))
                }
            }
        ).execute()
    }

}
