/*
 * Wraps ticket inventory queries: Ticket extends InteractDataContract, lazily builds
 * InventoryDataBehavior.Ticket from behaviorContext, and forwards balance and history requests.
 * Results from both calls flow back through sendResponse before they reach the caller's response.
 */
package com.zenrovel.cashblock.business.data.interact.service.inventory

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.inventory.InventoryDataBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig
import org.joda.time.DateTime

object InventoryInteractor {

    class Ticket(private val context: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(context, blockConfig) {

        private val behavior: InventoryDataBehavior.Ticket by lazy {
            InventoryDataBehavior.Ticket(behaviorContext)
        }

        fun retrieveBalance(response: (Any?) -> Unit) {
            this.behavior.retrieveBalance {
                this@Ticket.sendResponse(it, response)
            }
        }

        /**
         * No validation happens here: dateTime, page and limit pass straight to the behavior,
         * whatever their values.
         */
        fun retrieveHistory(dateTime: DateTime, page: Int, limit: Int, response: (Any?) -> Unit) {
            this.behavior.retrieveHistory(dateTime, page, limit) {
                this@Ticket.sendResponse(it, response)
            }
        }
    }
}
