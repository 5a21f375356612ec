package com.zenrovel.cashblock.business.data.behavior.service.mission

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send

internal object MissionDataBehavior {
    class Mission(private val behaviorContext: BehaviorContext) {
        fun postAction(missionId: String, actionStatus: Int, response: (BehaviorResult<*>) -> Unit) = behaviorContext.send(
            "mission/action", Method.POST, mapOf("missionID" to missionId, "actionStatus" to actionStatus), response
        )

        /** The signed-in user's state in the mission. */
        fun retrieveUser(missionId: String, response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send("mission/user", Method.GET, mapOf("missionID" to missionId), response)
    }
}
