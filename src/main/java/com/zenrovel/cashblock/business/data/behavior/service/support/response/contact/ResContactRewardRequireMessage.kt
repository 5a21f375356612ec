package com.zenrovel.cashblock.business.data.behavior.service.support.response.contact

class ResContactRewardRequireMessage(val result: Any?)
