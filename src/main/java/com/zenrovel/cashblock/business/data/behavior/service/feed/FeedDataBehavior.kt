package com.zenrovel.cashblock.business.data.behavior.service.feed

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor.Method
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.send
import com.zenrovel.cashblock.domain.model.feed.entity.FeedUnitType

internal object FeedDataBehavior {
    class Feed(private val behaviorContext: BehaviorContext) {
        fun postParticipate(adId: String, deviceAdid: String, payload: String, unitType: FeedUnitType, response: (BehaviorResult<*>) -> Unit) =
            behaviorContext.send(
                "feed/participate", Method.POST,
                mapOf("adID" to adId, "deviceADID" to deviceAdid, "payload" to payload, "unitType" to unitType.name), response
            )

        fun retrieveList(
            deviceAdid: String, limit: Int, pageable: Boolean, unitType: FeedUnitType, cursor: String, response: (BehaviorResult<*>) -> Unit,
        ) = behaviorContext.send(
            "feed/list", Method.GET,
            mapOf("deviceADID" to deviceAdid, "limit" to limit, "pageable" to pageable, "unitType" to unitType.name, "cursor" to cursor), response
        )
    }
}
