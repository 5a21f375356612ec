/*
 * Exposes three reward box calls: open a box, fetch one box, and fetch a list of boxes. Each call
 * passes its arguments to a single lazily built behavior and routes that behavior's result through
 * the inherited sendResponse into the caller's callback.
 */
package com.zenrovel.cashblock.business.data.interact.service.rewardbox

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.rewardbox.RewardBoxDataBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

internal object RewardBoxInteractor {
    internal class RewardBox(private val context: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(context, blockConfig) {

        private val behavior by lazy { RewardBoxDataBehavior.RewardBox(behaviorContext) }

        /**
         * The result passes through sendResponse before it reaches the callback, never directly.
         */
        fun postOpen(userId: String, boxId: String, response: (Any?) -> Unit) {
            behavior.postOpen(
                userId,
                boxId,
            ) { result ->
                sendResponse(result, response)
            }
        }

        fun retrieveBox(boxId: String, response: (Any?) -> Unit) {
            behavior.retrieveBox(
                boxId
            ) { result ->
                sendResponse(result, response)
            }
        }

        /**
         * The list defaults to null and reaches the behavior unchanged, not as an empty list.
         */
        fun retrieveBoxList(list: List<String>? = null, response: (Any?) -> Unit) {
            behavior.retrieveBoxList(
                list
            ) { result ->
                sendResponse(result, response)
            }
        }
    }
}
