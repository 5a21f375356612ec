/*
 * Submits a contact-reward entry to the "support/contact/reward" route (API version 1.1.0) as a
 * POST that is authorised with a bearer token, and reports the outcome through the caller's
 * callback. invoke first builds a parameter map from its arguments. It then hands that map,
 * together with the shared context, app id and verifier from BehaviorContext, to a new
 * BehaviorExecutor and runs it. Failures are passed on as BehaviorResult.postFailure, and success
 * is passed on as a payload-free BehaviorResult<Unit>.
 */
package com.zenrovel.cashblock.business.data.behavior.service.support.contract.contact

import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult
import com.zenrovel.cashblock.business.data.behavior.basement.response.ResVoid
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType

internal class PostContactReward(
    private val behaviorContext: BehaviorContext
) {
    operator fun invoke(
        contactId: String? = null,
        advertiseId: String,
        title: String? = null,
        contents: String? = null,
        state: Int? = null,
        resultMsgType: Int? = null,
        deviceId: String? = null,
        deviceAdid: String,
        phone: String? = null,
        userName: String? = null,
        response: (BehaviorResult<Unit>) -> Unit
    ) {
        // The advertiseID and deviceADID parameters are non-null, so they are always sent. Each
        // optional argument is added only when it is non-null, so a null leaves its key out
        // instead of sending a null value. For example, passing only contactId = "c1" beside the
        // two required ids gives a map with three keys.
        val parameters = hashMapOf<String, Any>().apply {
            put("advertiseID", advertiseId)
            put("deviceADID", deviceAdid)
            contactId?.let { put("contactID", it) }
            title?.let { put("title", it) }
            contents?.let { put("contents", it) }
            state?.let { put("state", it) }
            resultMsgType?.let { put("resultMsgType", it) }
            deviceId?.let { put("deviceID", it) }
            phone?.let { put("phone", it) }
            userName?.let { put("userName", it) }
        }
        // The map goes in as queryParameters even though the method is POST.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            apiRoute = "support/contact/reward",
            apiVersion = "1.1.0",
            tokenType = BlockNetworkTokenType.BLOCK_BEARER,
            method = BehaviorExecutor.Method.POST,
            queryParameters = parameters,
            dataVerifier = behaviorContext.behaviorVerifier,
            resultType = ResVoid::class.java,
            response = object : BehaviorExecutor.IResponse<ResVoid> {
                override fun onFailure(failure: BehaviorExecutor.Failure) = response.invoke(BehaviorResult.postFailure(failure))

                // The caller always gets Unit on success, because success.result is read inside
                // apply but never forwarded.
                override fun onSuccess(success: ResVoid) = response.invoke(BehaviorResult.postSuccess(Unit.apply { success.result }))
            }
        ).execute()
    }
}
