package com.zenrovel.cashblock.business.data.behavior.service.app

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal object AppDataBehavior {
    class App(private val behaviorContext: BehaviorContext) {
        fun postEventLog(eventKey: String, eventData: HashMap<String, Any?>?) =
            behaviorContext.send("app/event", Method.POST, mapOf("eventKey" to eventKey, "eventData" to eventData), {})
    }

    class Settings(private val behaviorContext: BehaviorContext) {
        fun retrieveSetting(keys: List<String>?, response: (BehaviorResult<*>) -> Unit) = behaviorContext.send(
            "app/settings", Method.GET, mapOf("keys" to keys?.joinToString(",")), response, BlockNetworkTokenType.BLOCK_BASIC
        )
    }
}
