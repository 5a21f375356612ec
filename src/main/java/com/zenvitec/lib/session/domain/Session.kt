package com.zenvitec.lib.session.domain

/** A session the server opened for [userId]: its key (the auth token) and the user's device id. */
data class Session(
    val userId: String,
    val sessionKey: String,
    val userDeviceId: Int,
    val familiesPolicyRestricted: Boolean,
)

data class SessionRequest(
    val appId: String,
    val userId: String,
    val adId: String?,
    val gender: String?,
    val birthYear: Int,
)
