package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw

class ResOfwClick(val result: String?)
