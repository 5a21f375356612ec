/*
 * Groups four advertising request facades, each a nested class built from a Context and an
 * IBlockConfig that it hands to InteractDataContract. Each class lazily creates the matching
 * AdvertisingBehavior from the inherited behaviorContext. Every public method forwards its
 * arguments to that behavior and passes a callback that hands the BehaviorResult, together with
 * the caller's response function, to the inherited sendResponse. Results therefore reach callers
 * only through the response callback, never as return values. No call order is enforced; the first
 * call on an instance creates its behavior.
 */
package com.zenrovel.cashblock.business.data.interact.service.advertising

import android.content.Context
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.AdvertisingBehavior
import com.zenrovel.cashblock.business.data.interact.basement.InteractDataContract
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig

/**
 * Holds no state of its own and serves only as a namespace for the nested classes.
 */
internal object AdvertisingInteractor {

    internal class RewardCPC(blockContext: Context, blockConfig: IBlockConfig) : InteractDataContract(blockContext, blockConfig) {
        /**
         * The lazy initializer runs on first access, after the superclass constructor has
         * finished, so behaviorContext is usable here. Kotlin's default lazy is synchronized, so
         * concurrent first calls still build a single behavior.
         */
        private val behavior: AdvertisingBehavior.RewardCPC by lazy {
            AdvertisingBehavior.RewardCPC(behaviorContext = behaviorContext)
        }

        fun retrieveRewardCampaign(deviceAdid: String, response: (BehaviorResult<*>) -> Unit) {
            // The caller's response is never invoked directly; it always passes through
            // sendResponse, so whatever that method does to the result applies to every call in
            // this file.
            behavior.retrieveCampaign(deviceAdid) { sendResponse(it, response) }
        }

        /**
         * None of the RewardCPC calls pass behaviorBlockServiceId, unlike most Ofw calls.
         */
        fun postRewardParticipate(deviceAdid: String, cpcId: String, response: (BehaviorResult<*>) -> Unit) {
            behavior.postParticipate(deviceAdid, cpcId) { sendResponse(it, response) }
        }

        fun putRewardComplete(clickId: String, response: (BehaviorResult<*>) -> Unit) {
            behavior.putComplete(clickId) { sendResponse(it, response) }
        }
    }

    internal class Banner(blockContext: Context, blockConfig: IBlockConfig) : InteractDataContract(blockContext, blockConfig) {
        private val behavior: AdvertisingBehavior.Banner by lazy {
            AdvertisingBehavior.Banner(behaviorContext = behaviorContext)
        }

        fun retrieveDirectReward(response: (BehaviorResult<*>) -> Unit) {
            behavior.retrieveDirectReward { sendResponse(it, response) }
        }

        fun postDirectReward(response: (BehaviorResult<*>) -> Unit) {
            behavior.postDirectReward { sendResponse(it, response) }
        }
    }

    internal class Ofw(blockContext: Context, blockConfig: IBlockConfig) : InteractDataContract(blockContext, blockConfig) {
        private val behavior: AdvertisingBehavior.Ofw by lazy {
            AdvertisingBehavior.Ofw(behaviorContext = behaviorContext)
        }

        fun retrieveTabs(response: (BehaviorResult<*>) -> Unit) {
            behavior.retrieveTabs { sendResponse(it, response) }
        }

        /**
         * The extras default to null and response comes last, so callers can use trailing-lambda
         * syntax and need named arguments only to set a later extra while skipping earlier ones.
         */
        fun postClick(
            deviceAdid: String,
            advertiseId: String,
            impressionId: String,
            extra1: String? = null,
            extra2: String? = null,
            extra3: String? = null,
            extra4: String? = null,
            extra5: String? = null,
            response: (BehaviorResult<*>) -> Unit
        ) {
            // behaviorBlockServiceId comes from the parent and is prepended here, so callers never
            // supply it. The arguments are positional and must match the order of postClick's
            // parameters.
            behavior.postClick(
                behaviorBlockServiceId,
                deviceAdid,
                advertiseId,
                impressionId,
                extra1,
                extra2,
                extra3,
                extra4,
                extra5
            ) { sendResponse(it, response) }
        }

        /**
         * Only advertiseId is forwarded; unlike click, conversion and impression, no service id is
         * sent.
         */
        fun postClose(advertiseId: String, response: (BehaviorResult<*>) -> Unit) {
            behavior.postClose(advertiseId) { sendResponse(it, response) }
        }

        fun postConversion(
            deviceAdid: String,
            advertiseId: String,
            clickId: String,
            extra1: String? = null,
            extra2: String? = null,
            response: (BehaviorResult<*>) -> Unit
        ) {
            behavior.postConversion(
                behaviorBlockServiceId,
                deviceAdid,
                advertiseId,
                clickId,
                extra1,
                extra2
            ) { sendResponse(it, response) }
        }

        fun postImpression(advertiseId: String, response: (BehaviorResult<*>) -> Unit) {
            behavior.postImpression(behaviorBlockServiceId, advertiseId) {
                sendResponse(it, response)
            }
        }

        fun retrieveAvailableReward(deviceAdid: String, response: (BehaviorResult<*>) -> Unit) {
            behavior.retrieveAvailableReward(behaviorBlockServiceId, deviceAdid) {
                sendResponse(it, response)
            }
        }

        /**
         * A null filter is passed through unchanged rather than replaced here.
         */
        fun retrieveList(filter: String? = null, response: (BehaviorResult<*>) -> Unit) {
            behavior.retrieveList(behaviorBlockServiceId, filter) {
                sendResponse(it, response)
            }
        }

        fun retrieveMain(response: (BehaviorResult<*>) -> Unit) {
            behavior.retrieveMain(behaviorBlockServiceId) { sendResponse(it, response) }
        }
    }

    internal class ADUnit(blockContext: Context, blockConfig: IBlockConfig) : InteractDataContract(blockContext, blockConfig) {
        private val behavior: AdvertisingBehavior.AdUnit by lazy { AdvertisingBehavior.AdUnit(behaviorContext = behaviorContext) }

        fun retrieveADUnit(placementId: String, response: (BehaviorResult<*>) -> Unit) {
            // The placementId is forwarded as given, with no service id added.
            behavior.retrieveAdsUnit(placementId) {
                sendResponse(it, response)
            }
        }
    }
}
