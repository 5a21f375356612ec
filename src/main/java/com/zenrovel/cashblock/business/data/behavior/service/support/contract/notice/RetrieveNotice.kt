/*
 * Fetches a single notice by id with a GET on "support/notice" (version 1.0.0). Unlike the contact
 * calls, it is authorised with the basic token type. The id travels as the "noticeID" parameter,
 * and the result field of the parsed ResNotice is what the callback receives on success.
 */
package com.zenrovel.cashblock.business.data.behavior.service.support.contract.notice

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.support.response.notice.ResNotice
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveNotice(
    private val behaviorContext: BehaviorContext
) {
    operator fun invoke(
        noticeId: String,
        response: (BehaviorResult<*>) -> Unit
    ) {
        // BLOCK_BASIC is chosen here rather than BLOCK_BEARER, so this request uses a different
        // token type from the contact-reward calls.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            apiRoute = "support/notice",
            apiVersion = "1.0.0",
            tokenType = BlockNetworkTokenType.BLOCK_BASIC,
            method = BehaviorExecutor.Method.GET,
            queryParameters = hashMapOf("noticeID" to noticeId),
            dataVerifier = behaviorContext.behaviorVerifier,
            resultType = ResNotice::class.java,
            response = object : BehaviorExecutor.IResponse<ResNotice> {
                override fun onFailure(failure: BehaviorExecutor.Failure) = response.invoke(BehaviorResult.postFailure(failure))

                // The payload is passed as success.result inside a BehaviorResult<*>, so the
                // caller casts it.
                override fun onSuccess(success: ResNotice) = response.invoke(BehaviorResult.postSuccess(success.result))
            }
        ).execute()
    }
}
