/*
 * Exposes app-level data operations as thin wrappers: each nested class extends
 * InteractDataContract, lazily builds its matching AppDataBehavior from the inherited
 * behaviorContext, and forwards calls to it. Settings routes each result through sendResponse
 * before the caller's callback sees it, while event logging returns nothing to the caller.
 */
package com.zenrovel.cashblock.business.data.interact.service.app

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.app.AppDataBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

object AppInteractor {

    class App(private val context: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(context, blockConfig) {

        /**
         * Created on the first call and reused for every later call on this instance.
         */
        private val behavior: AppDataBehavior.App by lazy {
            AppDataBehavior.App(behaviorContext)
        }

        fun postEventLog(eventKey: String, eventData: HashMap<String, Any?>? = null) {
            this.behavior.postEventLog(eventKey, eventData)
        }
    }

    class Settings(private val context: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(context, blockConfig) {

        private val behavior: AppDataBehavior.Settings by lazy {
            AppDataBehavior.Settings(behaviorContext)
        }

        fun retrieveSettings(keys: List<String>? = null, response: (Any?) -> Unit) {
            // The behavior's result goes to sendResponse together with response, not to response
            // directly.
            this.behavior.retrieveSetting(keys) { this@Settings.sendResponse(it, response) }
        }
    }
}
