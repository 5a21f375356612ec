package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.ofw

class ResOfwList(val result: Any?)
