package com.zenrovel.cashblock.business.data.interact.basement

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorVerifier
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

abstract class InteractDataContract(blockContext: Context, blockConfig: IBlockConfig) {
    protected val behaviorContext = BehaviorContext(
        blockContext, blockConfig.appId, BehaviorVerifier(blockConfig.accessToken, blockConfig.metaData)
    )
    protected val behaviorBlockServiceId: String = blockConfig.blockServiceId

    protected fun <R> sendResponse(result: R, response: (R) -> Unit) = response.invoke(result)
}
