/*
 * Fetches the banner direct-reward value with a GET and hands the caller its bannerReward string,
 * wrapped in a BehaviorResult. invoke builds a BehaviorExecutor from the shared BehaviorContext
 * with the same route and version as PostDirectReward and starts it with execute(). It then turns
 * the success or failure callback into one call of the caller's response.
 */
package com.zenrovel.cashblock.business.data.behavior.service.advertising.contract.banner

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.service.advertising.response.banner.ResBannerDirectReward
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class RetrieveDirectReward(private val behaviorContext: BehaviorContext) {
    operator fun invoke(response: (result: BehaviorResult<String?>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            dataVerifier = behaviorContext.behaviorVerifier,
            apiRoute = "advertising/banner/direct/reward",
            apiVersion = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            resultType = ResBannerDirectReward::class.java,
            response = object : BehaviorExecutor.IResponse<ResBannerDirectReward> {
                override fun onSuccess(success: ResBannerDirectReward) {
                    // Only the bannerReward field of the parsed ResBannerDirectReward reaches the
                    // caller. Its nullable String type matches the callback, so a null reward
                    // still arrives as a success.
                    response.invoke(BehaviorResult.postSuccess(success.bannerReward))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }
            },
        ).execute()
    }
}
