/*
 * Passes a publisher ID, app key and AAID to the publisher behavior as an initialize request, and
 * returns the result to the caller's callback through the inherited sendResponse.
 */
package com.zenrovel.cashblock.business.data.interact.service.publisher

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.publisher.PublisherDataBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

internal object PublisherInteractor {
    internal class Publisher(private val context: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(context, blockConfig) {

        /**
         * The behavior is built on first use rather than at construction, from the behaviorContext
         * the base contract provides. Kotlin's default lazy is synchronized, so calls share one
         * instance.
         */
        private val behavior by lazy { PublisherDataBehavior.Publisher(behaviorContext) }

        fun retrieveInitialize(
            publisherID: String,
            publisherAppKey: String,
            publisherAAID: String,
            response: (Any?) -> Unit
        ) {
            // The arguments go to the behavior in the order they were received, with no checks
            // here.
            behavior.retrieveInitializer(
                publisherID,
                publisherAppKey,
                publisherAAID,
            ) { result ->
                sendResponse(result, response)
            }
        }
    }
}
