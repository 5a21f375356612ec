package com.zenrovel.cashblock.business.data.behavior.service.rewardcontent

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send

internal object RewardContentDataBehavior {
    class RewardContent(private val behaviorContext: BehaviorContext) {
        fun requestContentList(
            userId: String, deviceAdId: String, lastId: String, count: Int, rewardContentType: String, response: (BehaviorResult<*>) -> Unit,
        ) = behaviorContext.send(
            "rewardcontent/list", Method.GET,
            mapOf("userID" to userId, "deviceADID" to deviceAdId, "lastID" to lastId, "count" to count, "type" to rewardContentType), response
        )

        fun requestRewardCompleted(userId: String, rewardContentId: String, response: (BehaviorResult<*>) -> Unit) = behaviorContext.send(
            "rewardcontent/complete", Method.POST, mapOf("userID" to userId, "rewardContentID" to rewardContentId), response
        )
    }
}
