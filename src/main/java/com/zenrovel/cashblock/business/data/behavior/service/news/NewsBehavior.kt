package com.zenrovel.cashblock.business.data.behavior.service.news

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send

internal object NewsBehavior {
    class News(private val behaviorContext: BehaviorContext) {
        /** count articles older than lastId, the newest first when lastId is null. */
        fun retrieveList(count: Int, lastId: String?, adid: String, androidId: String, response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send(
                "news/list", Method.GET,
                mapOf("count" to count, "lastID" to lastId, "deviceADID" to adid, "androidID" to androidId), response
            )
    }
}
