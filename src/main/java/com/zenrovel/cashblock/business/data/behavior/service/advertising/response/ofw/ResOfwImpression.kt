package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw

class ResOfwImpression(val result: String?)
