package com.zenrovel.cashblock.business.data.behavior.service.publisher

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal object PublisherDataBehavior {
    class Publisher(private val behaviorContext: BehaviorContext) {
        fun retrieveInitializer(publisherID: String, publisherAppKey: String, publisherAAID: String, response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send(
                "publisher/initialize", Method.GET,
                mapOf("publisherID" to publisherID, "publisherAppKey" to publisherAppKey, "publisherAAID" to publisherAAID),
                response, BlockNetworkTokenType.BLOCK_BASIC
            )
    }
}
