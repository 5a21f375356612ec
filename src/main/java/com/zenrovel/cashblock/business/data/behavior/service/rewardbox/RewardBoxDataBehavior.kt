package com.zenrovel.cashblock.business.data.behavior.service.rewardbox

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send

internal object RewardBoxDataBehavior {
    class RewardBox(private val behaviorContext: BehaviorContext) {
        fun postOpen(userId: String, boxId: String, response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send("rewardbox/open", Method.POST, mapOf("userID" to userId, "boxID" to boxId), response)

        fun retrieveBox(boxId: String, response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send("rewardbox", Method.GET, mapOf("boxID" to boxId), response)

        /** A null list asks for every box. */
        fun retrieveBoxList(list: List<String>?, response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send("rewardboxes", Method.GET, mapOf("boxIDs" to list?.joinToString(",")), response)
    }
}
