/*
 * Forwards a news list request to the news behavior, and its result goes back to the caller's
 * callback through the inherited sendResponse.
 */
package com.zenrovel.cashblock.business.data.interact.service.news

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.news.NewsBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

internal object NewsInteractor {
    internal class News(blockContext: Context, val blockConfig: IBlockConfig) : InteractDataContract(blockContext, blockConfig) {
        private val behavior by lazy { NewsBehavior.News(behaviorContext) }

        /**
         * The arguments are reordered for the behavior, which takes lastId second. With the
         * defaults, a first-page call asks for 50 items with a null lastId.
         */
        fun retrieveList(count: Int = 50, adid: String, androidId: String, lastId: String? = null, response: (Any?) -> Unit) {
            behavior.retrieveList(count, lastId, adid, androidId) { result ->
                sendResponse(result, response)
            }
        }
    }
}
