package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw

class ResOfwAvailableReward(val result: String?)
