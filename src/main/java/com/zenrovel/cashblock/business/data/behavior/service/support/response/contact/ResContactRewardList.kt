package com.zenrovel.cashblock.business.data.behavior.service.support.response.contact

class ResContactRewardList(val result: Any?)
