/*
 * Wraps mission calls: Mission extends InteractDataContract, lazily builds
 * MissionDataBehavior.Mission from behaviorContext, and forwards both posting an action status and
 * fetching a mission by id. Each result is relayed through sendResponse to the caller's response.
 */
package com.zenrovel.cashblock.business.data.interact.service.mission

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.service.mission.MissionDataBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

object MissionInteractor {

    class Mission(private val blockContext: Context, private val blockConfig: IBlockConfig) :
        InteractDataContract(blockContext, blockConfig) {

        private val behavior: MissionDataBehavior.Mission by lazy {
            MissionDataBehavior.Mission(behaviorContext)
        }

        /**
         * actionStatus is an Int passed through unchanged, and its values are not checked here.
         */
        fun postAction(missionId: String, actionStatus: Int, response: (Any?) -> Unit) {
            this.behavior.postAction(missionId, actionStatus) {
                this@Mission.sendResponse(it, response)
            }
        }

        fun retrieveMission(missionId: String, response: (Any?) -> Unit) {
            this.behavior.retrieveUser(missionId) {
                this@Mission.sendResponse(it, response)
            }
        }
    }
}
