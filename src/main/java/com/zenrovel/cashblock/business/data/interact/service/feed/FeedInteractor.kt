/*
 * Wraps feed data calls: Feed extends InteractDataContract, creates a FeedDataBehavior.Feed lazily
 * from the inherited behaviorContext on first use, and passes each request's arguments through
 * unchanged. Every result comes back through the behavior's callback and is relayed via
 * sendResponse to the caller's response lambda.
 */
package com.zenrovel.cashblock.business.data.interact.service.feed

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.feed.FeedDataBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig
import com.zenrovel.cashblock.domain.model.feed.entity.FeedUnitType

object FeedInteractor {

    class Feed(private val context: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(context, blockConfig) {

        private val behavior: FeedDataBehavior.Feed by lazy {
            FeedDataBehavior.Feed(behaviorContext)
        }

        fun postParticipate(adId: String, deviceAdid: String, payload: String, unitType: FeedUnitType, response: (Any?) -> Unit) {
            this.behavior.postParticipate(adId, deviceAdid, payload, unitType) {
                this@Feed.sendResponse(it, response)
            }
        }

        /**
         * When only deviceAdid, unitType and response are supplied, the behavior receives limit
         * 10, pageable false and the default cursor.
         */
        fun retrieveList(
            deviceAdid: String, limit: Int = 10, pageable: Boolean = false, unitType: FeedUnitType,
            cursor: String = "", response: (Any?) -> Unit,
        ) {
            this.behavior.retrieveList(
                deviceAdid, limit, pageable, unitType,
                cursor,
            ) {
                this@Feed.sendResponse(it, response)
            }
        }
    }
}
