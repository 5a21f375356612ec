/*
 * Fetches the contact-reward list with a GET on "support/contact/rewards" (version 1.0.0),
 * authorised with a bearer token. The call carries no query parameters of its own. The parsed
 * ResContactRewardList is reduced to its result field before being handed to the callback.
 */
package com.zenrovel.cashblock.business.data.behavior.service.support.contract.contact

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.support.response.contact.ResContactRewardList
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveContactRewardList(
    private val behaviorContext: BehaviorContext
) {
    operator fun invoke(response: (BehaviorResult<*>) -> Unit) {
        // queryParameters is not passed here, so whatever default BehaviorExecutor declares for it
        // applies.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            apiRoute = "support/contact/rewards",
            apiVersion = "1.0.0",
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            method = BehaviorExecutor.Method.GET,
            dataVerifier = behaviorContext.behaviorVerifier,
            resultType = ResContactRewardList::class.java,
            response = object : BehaviorExecutor.IResponse<ResContactRewardList> {
                override fun onFailure(failure: BehaviorExecutor.Failure) = response.invoke(BehaviorResult.postFailure(failure))

                // Only success.result reaches the caller, and the caller has to cast it because
                // the callback is typed BehaviorResult<*>.
                override fun onSuccess(success: ResContactRewardList) = response.invoke(BehaviorResult.postSuccess(success.result))
            }
        ).execute()
    }
}
