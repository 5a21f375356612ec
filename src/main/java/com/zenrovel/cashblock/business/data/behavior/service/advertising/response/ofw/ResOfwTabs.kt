package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw

class ResOfwTabs(val result: Any?)
