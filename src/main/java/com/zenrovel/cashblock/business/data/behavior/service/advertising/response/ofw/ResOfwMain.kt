package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw

class ResOfwMain(val result: Any?)
