package com.zenrovel.cashblock.business.data.behavior.basement

import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

/** One call of a service behavior on route version 1.0.0: the server's result field reaches the response. */
internal fun BehaviorContext.send(
    apiRoute: String, method: BehaviorExecutor.Method, params: Map<String, Any?>, response: (BehaviorResult<*>) -> Unit,
    tokenType: BlockNetworkTokenType = BlockNetworkTokenType.BLOCK_BEARER,
) = BehaviorExecutor(
    context, appId, tokenType, behaviorVerifier, apiRoute, "1.0.0", method, params, ResVoid::class.java,
    object : BehaviorExecutor.IResponse<ResVoid> {
        override fun onSuccess(success: ResVoid) = response(BehaviorResult.postSuccess(success.result))
        override fun onFailure(failure: BehaviorExecutor.Failure) = response(BehaviorResult.postFailure(failure))
    },
).execute()
