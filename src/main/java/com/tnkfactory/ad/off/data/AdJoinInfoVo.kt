package com.tnkfactory.ad.off.data

/** What joining an ad asks of the user (actionText) and where it leads (url: the market or the landing page). */
class AdJoinInfoVo(val actionText: String, val url: String)
