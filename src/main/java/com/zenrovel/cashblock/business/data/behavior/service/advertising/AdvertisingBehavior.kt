package com.zenrovel.cashblock.business.data.behavior.service.advertising

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.banner.PostDirectReward
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.banner.RetrieveDirectReward
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.PostClick
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.PostClose
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.PostConversion
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.PostImpression
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.RetrieveAvailableReward
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.RetrieveList
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.RetrieveMain
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.ofw.RetrieveTabs
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.rewardcpc.PostParticipate
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.rewardcpc.PutComplete
import com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.rewardcpc.RetrieveCampaign
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal object AdvertisingBehavior {

    class RewardCPC(private val behaviorContext: BehaviorContext) {
        fun retrieveCampaign(deviceAdid: String, response: (BehaviorResult<*>) -> Unit) =
            RetrieveCampaign(behaviorContext)(deviceAdid, response)

        fun postParticipate(deviceAdid: String, cpcId: String, response: (BehaviorResult<*>) -> Unit) =
            PostParticipate(behaviorContext)(deviceAdid, cpcId, response)

        fun putComplete(clickId: String, response: (BehaviorResult<*>) -> Unit) = PutComplete(behaviorContext)(clickId, response)
    }

    class Banner(private val behaviorContext: BehaviorContext) {
        fun retrieveDirectReward(response: (BehaviorResult<String?>) -> Unit) = RetrieveDirectReward(behaviorContext)(response)

        fun postDirectReward(response: (BehaviorResult<Unit?>) -> Unit) = PostDirectReward(behaviorContext)(response)
    }

    class Ofw(private val behaviorContext: BehaviorContext) {
        fun retrieveTabs(response: (BehaviorResult<*>) -> Unit) = RetrieveTabs(behaviorContext)(response)

        fun postClick(
            blockServiceId: String, deviceAdid: String, advertiseId: String, impressionId: String, deviceId: String?,
            deviceModel: String?, deviceNetwork: String?, deviceOs: String?, deviceCarrier: String?,
            response: (BehaviorResult<String?>) -> Unit,
        ) = PostClick(behaviorContext)(
            blockServiceId, deviceAdid, advertiseId, impressionId, deviceId, deviceModel, deviceNetwork, deviceOs, deviceCarrier, response
        )

        fun postClose(advertiseId: String, response: (BehaviorResult<Unit?>) -> Unit) = PostClose(behaviorContext)(advertiseId, response)

        fun postConversion(
            blockServiceId: String, deviceAdid: String, advertiseId: String, clickId: String, deviceId: String?,
            deviceNetwork: String?, response: (BehaviorResult<Unit?>) -> Unit,
        ) = PostConversion(behaviorContext)(blockServiceId, deviceAdid, advertiseId, clickId, deviceId, deviceNetwork, response)

        fun postImpression(blockServiceId: String, advertiseId: String, response: (BehaviorResult<String?>) -> Unit) =
            PostImpression(behaviorContext)(blockServiceId, advertiseId, response)

        fun retrieveAvailableReward(blockServiceId: String, deviceAdid: String, response: (BehaviorResult<String?>) -> Unit) =
            RetrieveAvailableReward(behaviorContext)(blockServiceId, deviceAdid, response)

        fun retrieveList(blockServiceId: String, tabId: String?, response: (BehaviorResult<*>) -> Unit) =
            RetrieveList(behaviorContext)(blockServiceId, tabId, response)

        fun retrieveMain(blockServiceId: String, response: (BehaviorResult<*>) -> Unit) = RetrieveMain(behaviorContext)(blockServiceId, response)
    }

    class AdUnit(private val behaviorContext: BehaviorContext) {
        // The tree holds no contract for the ad unit call; this one follows the others.
        fun retrieveAdsUnit(placementId: String, response: (BehaviorResult<*>) -> Unit) {
            BehaviorExecutor(
                context = behaviorContext.context,
                appId = behaviorContext.appId,
                tokenType = BlockNetworkTokenType.BLOCK_BASIC,
                dataVerifier = behaviorContext.behaviorVerifier,
                apiRoute = "advertising/adUnit",
                apiVersion = "1.0.0",
                method = BehaviorExecutor.Method.GET,
                queryParameters = hashMapOf("placementID" to placementId),
                resultType = ResVoid::class.java,
                response = object : BehaviorExecutor.IResponse<ResVoid> {
                    override fun onFailure(failure: BehaviorExecutor.Failure) = response(BehaviorResult.postFailure(failure))
                    override fun onSuccess(success: ResVoid) = response(BehaviorResult.postSuccess(success.result))
                }
            ).execute()
        }
    }
}
