/*
 * Forwards two reward content requests, a paged content list and a completion report, to one
 * lazily created behavior. Each result goes back to the caller's callback through the inherited
 * sendResponse. Arguments pass through in the order received, with no checks or defaults applied
 * here.
 */
package com.zenrovel.cashblock.business.data.interact.service.rewardcontent

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.rewardcontent.RewardContentDataBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

internal object RewardContentInteractor {
    internal class RewardContent(private val context: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(context, blockConfig) {

        private val behavior by lazy { RewardContentDataBehavior.RewardContent(behaviorContext) }

        /**
         * Unlike the news list, count and lastId have no defaults and lastId cannot be null, so
         * the caller must supply the paging cursor on every request.
         */
        fun requestContentList(
            userId: String,
            deviceAdId: String,
            lastId: String,
            count: Int,
            rewardContentType: String,
            response: (Any?) -> Unit
        ) {
            behavior.requestContentList(
                userId,
                deviceAdId,
                lastId,
                count,
                rewardContentType,
            ) { result ->
                sendResponse(result, response)
            }
        }

        fun requestRewardCompleted(userId: String, rewardContentId: String, response: (Any?) -> Unit) {
            behavior.requestRewardCompleted(
                userId,
                rewardContentId,
            ) { result ->
                sendResponse(result, response)
            }
        }
    }
}
