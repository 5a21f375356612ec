/*
 * Reads the roulette ranking with a GET on roulette/ranking, the route PostRankingMessage writes
 * to with POST. invoke forwards either the executor's failure or the parsed result field to the
 * caller's lambda as a BehaviorResult<RankingItem>.
 */
package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.roulette.response.ResRankingList
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveRankingList(private val behaviorContext: BehaviorContext) {

    operator fun invoke(response: BehaviorResult<RankingItem>.() -> Unit) {
        // No queryParameters argument is given here, so the constructor's default for it is used.
        // Unlike the list and game calls, no appID entry is added.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "roulette/ranking",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            resultType = ResRankingList::class.java,
            response = object : BehaviorExecutor.IResponse<ResRankingList> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure = failure))
                }

                override fun onSuccess(success: ResRankingList) {
                    // The caller receives a single RankingItem taken from the result field, not a
                    // list.
                    response.invoke(BehaviorResult.postSuccess(data = success.result))
                }
            }
        ).execute()
    }

}
