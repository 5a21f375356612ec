package com.zenrovel.cashblock.business.data.behavior.service.inventory

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send
import org.joda.time.DateTime

internal object InventoryDataBehavior {
    class Ticket(private val behaviorContext: BehaviorContext) {
        fun retrieveBalance(response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send("inventory/ticket/balance", Method.GET, emptyMap(), response)

        /** The entries since dateTime, newest first, page by page. */
        fun retrieveHistory(dateTime: DateTime, page: Int, limit: Int, response: (BehaviorResult<*>) -> Unit) = behaviorContext.send(
            "inventory/ticket/history", Method.GET, mapOf("since" to dateTime.millis, "page" to page, "limit" to limit), response
        )
    }
}
