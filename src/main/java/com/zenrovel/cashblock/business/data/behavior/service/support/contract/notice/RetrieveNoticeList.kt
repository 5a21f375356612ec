/*
 * Fetches one page of notices with a GET on "support/notices" (version 1.0.0), authorised with the
 * basic token type. The offset and limit arguments are sent as parameters of the same names. The
 * result field of the parsed ResNoticeList is handed to the callback.
 */
package com.zenrovel.cashblock.business.data.behavior.service.support.contract.notice

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.support.response.notice.ResNoticeList
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveNoticeList(
    private val behaviorContext: BehaviorContext
) {
    /**
     * With the defaults, the first 50 notices are requested. To read the next page of 50, a caller
     * passes offset = 50 and limit = 50, which means offset should grow by limit on each page.
     */
    operator fun invoke(
        offset: Int = 0,
        limit: Int = 50,
        response: (BehaviorResult<*>) -> Unit
    ) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            apiRoute = "support/notices",
            apiVersion = "1.0.0",
            tokenType = BlockNetworkTokenType.BLOCK_BASIC,
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf("offset" to offset, "limit" to limit),
            dataVerifier = behaviorContext.behaviorVerifier,
            resultType = ResNoticeList::class.java,
            response = object : BehaviorExecutor.IResponse<ResNoticeList> {
                override fun onFailure(failure: BehaviorExecutor.Failure) = response.invoke(BehaviorResult.postFailure(failure))

                override fun onSuccess(success: ResNoticeList) = response.invoke(BehaviorResult.postSuccess(success.result))
            }
        ).execute()
    }
}
