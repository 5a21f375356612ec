package com.zenvitec.lib.session.data.mapper

import android.os.Build
import com.zenvitec.lib.apiclient.feature.session.SessionResponse
import com.zenvitec.lib.session.domain.Session
import com.zenvitec.lib.session.domain.SessionRequest

class SessionMapper {
    /** An answer without a session key opens no session. */
    fun map(userId: String, response: SessionResponse): Session = Session(
        userId,
        response.sessionKey ?: throw IllegalStateException("No session key in the answer"),
        response.userDeviceId,
        response.familiesPolicyRestricted,
    )
}

class SessionRequestMapper {
    /** Only what is known is sent: no ad id, gender or birth year stands for unknown. */
    fun map(request: SessionRequest): Map<String, String> = buildMap {
        put("app_id", request.appId)
        put("user_id", request.userId)
        request.adId?.takeIf { it.isNotEmpty() }?.let { put("ifa", it) }
        request.gender?.let { put("gender", it) }
        if (request.birthYear > 0) put("birth_year", request.birthYear.toString())
    }
}

/** Adds the device's description to a request's parameters. */
class ParamsBuilder {
    fun build(params: Map<String, String>): Map<String, String> =
        params + mapOf("os_version" to Build.VERSION.SDK_INT.toString(), "device_model" to Build.MODEL.orEmpty())
}
