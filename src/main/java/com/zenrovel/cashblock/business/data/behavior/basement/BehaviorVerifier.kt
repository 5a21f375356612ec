package com.zenrovel.cashblock.business.data.behavior.basement

/** What a request carries to prove who sends it: the user's access token and the host's metaData. */
class BehaviorVerifier(val accessToken: String = "", val metaData: String = "")
